/*
 * Checks the Albums, Artists and Folders tabs against the four songs HostApp makes: each tab lists
 * two groups of two songs, and opening the second group and tapping its second song plays it.
 * playSecondGroupsSecondSong does this tap-through for one tab. The test runs it twice per tab,
 * rebuilding the activity from the playing notification's intent in between. It then backs out to
 * check that the tab strip returns on the same tab and page, and it waits for the folder scan
 * before touching any tab.
 */
package com.pelnotra.mp3playerdownload;

import static com.pelnotra.mp3playerdownload.User.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotra.mp3playerdownload.Activity.MusicPlayerActivity_;
import com.pelnotra.mp3playerdownload.Adapter.SongsFragmentPagerAdapter;
import com.pelnotra.mp3playerdownload.Fragments.SongsFragment;
import com.pelnotra.mp3playerdownload.Object.PlayerConstants;
import com.pelnotra.mp3playerdownload.Object.Song_Detail;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /**
     * Builds a fresh row view from the adapter instead of reading a laid-out child, so a row that
     * is not on screen can still be read.
     */
    static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * groups holds, for one tab, the first group's name, the second group's name, and that second
     * group's two titles in store order; tab must match the pager's fragment index.
     */
    static void playSecondGroupsSecondSong(MusicPlayerActivity_ activity, int tab, String[] groups) {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.sliding_tabs);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        tabs.getTabAt(tab).select();
        HostApp.idle();
        ListView list = (ListView) ((SongsFragmentPagerAdapter) pager.getAdapter()).getFragmentAt(tab).getView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(groups[0], rowText(list, 0, R.id.textViewAlbumName));
        assertEquals("2 songs", rowText(list, 0, R.id.textViewSongCount));
        assertEquals(groups[1], rowText(list, 1, R.id.textViewAlbumName));
        assertEquals("2 songs", rowText(list, 1, R.id.textViewSongCount));

        // Opening a group hides the tab strip and shows its songs in the shared
        // SongsFragment.Song_listview.
        tapRow(list, 1);
        assertEquals(View.GONE, tabs.getVisibility());
        ListView songs = SongsFragment.Song_listview;
        assertEquals(2, songs.getAdapter().getCount());
        // in the store's order, or by title once the player has sorted the group it played
        int second = groups[3].equals(((Song_Detail) songs.getAdapter().getItem(1)).title) ? 1 : 0;
        // For Artists, Ann's songs are Gamma Ray (jazz/g.wav) then alpha tune (rock/a.wav) by
        // path, but alpha tune comes first by title, so second is 1 or 0 and both checks pass
        // either way.
        assertEquals(groups[2], ((Song_Detail) songs.getAdapter().getItem(1 - second)).title);
        assertEquals(groups[3], ((Song_Detail) songs.getAdapter().getItem(second)).title);
        tapRow(songs, second);
        assertEquals(groups[3], playing());
    }

    @Test
    public void albumArtistAndFolderTabsOpenTheirSongsKeptWhenTheNotificationBringsThePlayerBack() throws InterruptedException {
        MusicPlayerActivity_ activity = HostApp.launch();
        // the folder scan starts 500 ms after the tabs and runs in the background
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Waits at most 250 × 20 ms, about 5 s of real time, idling the main looper each round so
        // the scan's result can be posted.
        for (int i = 0; i < 250 && PlayerConstants.FOLDER_LIST.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // per tab: its first group, that group's second group and the songs of that one
        String[][] expected = {
                {"First", "Second", "Gamma Ray", "delta Blues"},
                {"Bob", "Ann", "Gamma Ray", "alpha tune"},
                {"rock", "jazz", "Beta Song", "Gamma Ray"}};
        for (int tab = 1; tab <= 3; tab++) {
            playSecondGroupsSecondSong(activity, tab, expected[tab - 1]);
            // the notification brings the player back, and the group keeps its songs
            NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // Launches the activity the notification's pending intent names, with the intent it
            // carries, as a tap on the notification would.
            activity = HostApp.launch(shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent());
            playSecondGroupsSecondSong(activity, tab, expected[tab - 1]);
            TabLayout tabs = (TabLayout) activity.findViewById(R.id.sliding_tabs);
            ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
            activity.onBackPressed(); // the player panel
            activity.onBackPressed(); // the group's songs
            HostApp.idle();
            assertEquals(View.VISIBLE, tabs.getVisibility());
            assertEquals(tab, tabs.getSelectedTabPosition());
            assertEquals(tab, pager.getCurrentItem());
        }
    }
}
