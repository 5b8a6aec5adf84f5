package com.pelnotra.mp3playerdownload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnotra.mp3playerdownload.Activity.MusicPlayerActivity_;
import com.pelnotra.mp3playerdownload.Object.PlayerConstants;
import com.pelnotra.mp3playerdownload.Object.Song_Detail;

import java.time.Duration;

/**
 * What the tests do as a user would, and what they read off the screen.
 */
public class User {

    public static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        HostApp.idle();
    }

    public static void click(View view) {
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        HostApp.idle();
    }

    public static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        HostApp.idle();
    }

    // opens the drawer and taps its entry (0-based, below the header)
    public static void chooseInDrawer(MusicPlayerActivity_ activity, int entry) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        HostApp.idle();
        tapRow((ListView) activity.findViewById(R.id.left_drawer), entry + 1);
        // Robolectric draws no frames, so the closing slide is ended at once
        drawer.closeDrawer(GravityCompat.START, false);
        HostApp.idle();
    }

    // the next screen the app started of that class, started as Android would
    public static <T extends Activity> T nextStarted(Activity from, Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        return HostApp.launch(intent);
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // the titles a list of songs shows, joined by commas
    public static String titles(ListView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.append(i == 0 ? "" : ",").append(((Song_Detail) list.getAdapter().getItem(i)).title);
        }
        return titles.toString();
    }

    public static String playing() {
        return PlayerConstants.CURRENT_SONG.title;
    }
}
