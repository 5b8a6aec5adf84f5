package com.pelnotra.mp3playerdownload.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;

import com.pelnotra.mp3playerdownload.R;
import com.pelnotra.mp3playerdownload.gcm.GlobalClass;

/**
 * The app's colour themes, in the order of the colors array that the theme grid shows.
 */
public class themeUtils {

    private static final int[] THEMES = {R.style.AppTheme_Blue, R.style.AppTheme_Red, R.style.AppTheme_Green,
            R.style.AppTheme_Purple, R.style.AppTheme_Teal, R.style.AppTheme_Orange, R.style.AppTheme_Indigo,
            R.style.AppTheme_Brown};

    // keeps the choice and restarts the activity, whose onCreate then applies it
    public static void changeToTheme(Activity activity, int theme) {
        GlobalClass.setThemes(theme);
        activity.finish();
        activity.startActivity(new Intent(activity, activity.getClass()));
    }

    public static void onActivityCreateSetTheme(Activity activity) {
        activity.setTheme(THEMES[GlobalClass.getThemes()]);
    }

    // a colour attribute of the context's theme, such as R.attr.colorPrimary
    public static int fetchAccentColor(int attr, Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        int color = array.getColor(0, 0);
        array.recycle();
        return color;
    }
}
