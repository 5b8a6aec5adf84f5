/*
 * Checks that typing in the toolbar's search view narrows the Songs tab list, that tapping a
 * filtered row plays that row's song, and that a query matching nothing empties the list while an
 * empty one restores it. The search helper sets the query, then polls until the adapter count
 * matches.
 */
package com.pelnotra.mp3playerdownload;

import static com.pelnotra.mp3playerdownload.User.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.pelnotra.mp3playerdownload.Activity.MusicPlayerActivity_;
import com.pelnotra.mp3playerdownload.Fragments.SongsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    // types the text and waits for the filter, which runs on its own thread
    static String search(SearchView searchView, String text, int expectedCount) throws InterruptedException {
        searchView.setQuery(text, false);
        ListView songs = SongsFragment.Song_listview;
        // At most 250 polls of 20 ms, about five seconds; if the count never matches, the loop
        // still ends and the assertion on the returned titles fails instead of hanging.
        for (int i = 0; i < 250 && songs.getAdapter().getCount() != expectedCount; i++) {
            Thread.sleep(20);
            // Runs the filter results posted to the main thread, so the adapter count can change.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return titles(songs);
    }

    @Test
    public void searchFiltersTheSongsTabAndPlaysTheTappedResult() throws InterruptedException {
        MusicPlayerActivity_ activity = HostApp.launch();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();

        // "TA" matches "Beta Song" and "delta Blues", so matching ignores case.
        assertEquals("Beta Song,delta Blues", search(searchView, "TA", 2));
        // Row 1 here is "delta Blues", not "Beta Song" as in the full list.
        tapRow(SongsFragment.Song_listview, 1);
        assertEquals("delta Blues", playing());

        assertEquals("", search(searchView, "zzz", 0));
        assertEquals("alpha tune,Beta Song,delta Blues,Gamma Ray", search(searchView, "", 4));
    }
}
