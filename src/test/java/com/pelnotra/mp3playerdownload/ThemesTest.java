/*
 * Checks both ways to pick a theme: drawer entry 8 opens a dialog with a grid of eight themes, and
 * entry 9 opens a settings screen listing them. Each marks the current theme. A pick finishes the
 * current screen and starts a new one, and the chosen colour appears on the restarted screen's
 * toolbar and on a later fresh launch.
 */
package com.pelnotra.mp3playerdownload;

import static com.pelnotra.mp3playerdownload.User.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.pelnotra.mp3playerdownload.Activity.MusicPlayerActivity_;
import com.pelnotra.mp3playerdownload.Activity.Setting_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {


    /**
     * Works only while the toolbar background is a ColorDrawable; any other drawable makes the
     * cast throw.
     */
    static int toolbarColor(Activity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor();
    }


    @Test
    public void theThemeGridMarksTheCurrentThemeAndAPickRestartsThePlayerInIt() {
        MusicPlayerActivity_ activity = HostApp.launch();
        int blue = activity.getResources().getColor(R.color.blue);
        int green = activity.getResources().getColor(R.color.green);
        assertEquals(blue, toolbarColor(activity));
        chooseInDrawer(activity, 8);
        // The grid is the first GridView in a depth-first walk of the last dialog shown.
        GridView grid = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        assertEquals(8, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        View third = grid.getAdapter().getView(2, null, grid);
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_outer).getVisibility());
        // The outer ring shows only on the current theme: the first entry (blue at launch) has it,
        // the third (green) does not.
        assertEquals(View.GONE, third.findViewById(R.id.iv_outer).getVisibility());
        assertEquals(green, ((ColorDrawable) third.findViewById(R.id.iv_inner).getBackground()).getColor());

        grid.performItemClick(third, 2, 2);
        assertTrue(activity.isFinishing());
        assertEquals(green, toolbarColor(nextStarted(activity, MusicPlayerActivity_.class)));
        // A fresh launch is green too, so the pick outlives the finished activity.
        assertEquals(green, toolbarColor(HostApp.launch()));
    }

    @Test
    public void settingsMarksTheCurrentThemeAndKeepsTheChosenOne() {
        MusicPlayerActivity_ activity = HostApp.launch();
        chooseInDrawer(activity, 9);
        Setting_Activity settings = nextStarted(activity, Setting_Activity.class);
        ListView themes = find(settings.getWindow().getDecorView(), ListView.class);
        assertEquals(8, themes.getAdapter().getCount());
        // Position 0 is the theme in use at launch.
        assertEquals(0, themes.getCheckedItemPosition());

        themes.performItemClick(themes.getAdapter().getView(4, null, themes), 4, 4);
        assertTrue(settings.isFinishing());
        // The restarted settings screen checks position 4, the one just picked.
        assertEquals(4, find(nextStarted(settings, Setting_Activity.class).getWindow().getDecorView(), ListView.class)
                .getCheckedItemPosition());
        assertEquals(activity.getResources().getColor(R.color.teal), toolbarColor(HostApp.launch()));
    }
}
