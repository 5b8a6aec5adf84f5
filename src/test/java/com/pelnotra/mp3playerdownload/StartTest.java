/*
 * Checks the first screen after launch: four tabs with Folders last, the Songs list ordered by
 * title, and the drawer's entry count.
 */
package com.pelnotra.mp3playerdownload;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.pelnotra.mp3playerdownload.Activity.MusicPlayerActivity_;
import com.pelnotra.mp3playerdownload.Fragments.SongsFragment;
import com.pelnotra.mp3playerdownload.Object.Song_Detail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheLibrarySortedByTitleOnTheSongsTab() {
        MusicPlayerActivity_ activity = HostApp.launch();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.sliding_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Folders", tabs.getTabAt(3).getText().toString());
        ListView songs = SongsFragment.Song_listview;
        assertEquals(4, songs.getAdapter().getCount());
        // Ordered ignoring case; a case-sensitive sort would put "Beta Song" and "Gamma Ray"
        // first.
        String[] titles = {"alpha tune", "Beta Song", "delta Blues", "Gamma Ray"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((Song_Detail) songs.getAdapter().getItem(i)).title);
        }
        // The drawer adapter also counts the header row (chooseInDrawer taps entry + 1), so one is
        // subtracted to leave ten entries.
        assertEquals(10, ((ListView) activity.findViewById(R.id.left_drawer)).getAdapter().getCount() - 1);
    }
}
