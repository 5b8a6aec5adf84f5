/*
 * main runs this class as a JUnit test and prints each failure's trace. It exits with status 0
 * only when every test passed. The test launches the player through HostApp. It then selects each
 * tab in turn and idles so the pager's fragment view exists before its rows are printed, and it
 * prints the drawer's rows the same way. Finally it returns to the first tab and draws the decor
 * view into a bitmap saved as PNG. The Config qualifiers fix a 360x640dp xhdpi screen, and native
 * graphics mode makes the drawing produce real pixels.
 */
package com.pelnotra.mp3playerdownload;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotra.mp3playerdownload.Activity.MusicPlayerActivity_;
import com.pelnotra.mp3playerdownload.Adapter.SongsFragmentPagerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the app under Robolectric on the songs of the folder music.dir,
 * prints what its tabs and drawer show and writes a picture of the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws IOException {
        MusicPlayerActivity_ activity = HostApp.launch();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.sliding_tabs);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Selecting and then idling lets the pager build that tab's fragment view before
            // getView is read.
            tabs.getTabAt(i).select();
            HostApp.idle();
            System.out.println("== Tab " + tabs.getTabAt(i).getText());
            printRows(((SongsFragmentPagerAdapter) pager.getAdapter()).getFragmentAt(i).getView());
        }
        System.out.println("== Drawer");
        printRows(activity.findViewById(R.id.left_drawer));

        // The picture is always taken of the first tab, whichever tab was printed last.
        tabs.getTabAt(0).select();
        HostApp.idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== Screen: " + file.getAbsolutePath());
    }

    // the texts of each row of a list, as it shows them
    private static void printRows(View view) {
        ListView list = (ListView) view;
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built from the adapter with a null convertView, so every row is printed,
            // not only those laid out on screen.
            View row = adapter.getView(i, null, list);
            StringBuilder line = new StringBuilder("  ");
            appendTexts(row, line);
            // Strips the trailing separator: "  A | B | " becomes "  A | B".
            System.out.println(line.toString().replaceAll(" +\\| *$", ""));
        }
    }

    /**
     * Walks the view tree depth-first, so texts come out in child order. Buttons and other
     * TextView subclasses count as texts.
     */
    private static void appendTexts(View view, StringBuilder line) {
        if (view instanceof TextView) {
            line.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                appendTexts(group.getChildAt(i), line);
            }
        }
    }
}
