/*
 * Exercises the favourites and playlist screens reached from the drawer: adding the current song
 * from the player panel, listing, playing from the list, removing by long-press and confirm, and
 * reading the list again in a second activity launched in the same app. heart reads which drawable
 * the panel's favourite button shows, and removeRow drives the long-press dialog. Song rows refer
 * to the Songs tab's title order: 0 alpha tune, 1 Beta Song, 2 delta Blues, 3 Gamma Ray.
 */
package com.pelnotra.mp3playerdownload;

import static com.pelnotra.mp3playerdownload.User.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotra.mp3playerdownload.Activity.MusicPlayerActivity_;
import com.pelnotra.mp3playerdownload.Fragments.SongsFragment;
import com.pelnotra.mp3playerdownload.Object.Song_Detail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {



    static int heart(MusicPlayerActivity_ activity) {
        // Compares the resource id the drawable was created from, so the test tells heart from
        // heart_outline without comparing images.
        return shadowOf(((ImageView) activity.findViewById(R.id.imageViewFavorite)).getDrawable()).getCreatedFromResId();
    }

    // long-presses a row of the favourites or playlist and confirms
    static void removeRow(ListView list, int position) {
        // Passes the position as the row id too; the list's own long-click handler then opens the
        // confirm dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HostApp.idle();
    }

    @Test
    public void theHeartAddsAndRemovesTheCurrentSong() {
        MusicPlayerActivity_ activity = HostApp.launch();
        tapRow(SongsFragment.Song_listview, 0);
        // The first tap marks the playing song as a favourite and the second unmarks it, leaving
        // favourites empty for the drawer check below.
        click(activity.findViewById(R.id.imageViewFavorite));
        assertEquals(R.mipmap.heart, heart(activity));
        click(activity.findViewById(R.id.imageViewFavorite));
        assertEquals(R.mipmap.heart_outline, heart(activity));

        activity.onBackPressed();
        chooseInDrawer(activity, 4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutNoSong).getVisibility());
        assertEquals("Add to Favorites", ((TextView) activity.findViewById(R.id.textViewMessage)).getText().toString());
    }

    @Test
    public void favoritesListPlaysRemovesTheLongPressedRowAndStaysAfterARestart() {
        MusicPlayerActivity_ activity = HostApp.launch();
        tapRow(SongsFragment.Song_listview, 0);
        click(activity.findViewById(R.id.imageViewFavorite));
        // Next moves from alpha tune to Beta Song, so both end up as favourites.
        click(MusicPlayerActivity_.Next);
        click(activity.findViewById(R.id.imageViewFavorite));
        activity.onBackPressed();

        chooseInDrawer(activity, 4);
        ListView favorites = (ListView) activity.findViewById(R.id.listViewFavorites);
        assertEquals("alpha tune,Beta Song", titles(favorites));
        tapRow(favorites, 0);
        assertEquals("alpha tune", playing());
        assertEquals(R.mipmap.heart, heart(activity));
        activity.onBackPressed();
        // Removing Beta Song leaves the heart filled, because alpha tune, the song still playing,
        // stays in the list.
        removeRow(favorites, 1);
        assertEquals("alpha tune", titles(favorites));
        assertEquals(R.mipmap.heart, heart(activity));

        // closing the list gives the highlight back to the Songs tab, so Albums can be chosen
        activity.onBackPressed();
        chooseInDrawer(activity, 1);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        // The new activity builds its own favourites screen, so this checks that the removal
        // outlives the first activity.
        MusicPlayerActivity_ again = HostApp.launch();
        chooseInDrawer(again, 4);
        assertEquals("alpha tune", titles((ListView) again.findViewById(R.id.listViewFavorites)));
    }

    @Test
    public void playlistAddsOnceListsPlaysRemovesAndStaysAfterARestart() {
        MusicPlayerActivity_ activity = HostApp.launch();
        // Row 2 is delta Blues; the second tap on the add button is refused with a toast, and then
        // Next adds Gamma Ray.
        tapRow(SongsFragment.Song_listview, 2);
        click(activity.findViewById(R.id.imageViewAddPlaylist));
        click(activity.findViewById(R.id.imageViewAddPlaylist));
        assertEquals("Song already exists", ShadowToast.getTextOfLatestToast());
        click(MusicPlayerActivity_.Next);
        click(activity.findViewById(R.id.imageViewAddPlaylist));
        activity.onBackPressed();

        chooseInDrawer(activity, 5);
        // The playlist screen reuses the listViewFavorites view id.
        ListView playlist = (ListView) activity.findViewById(R.id.listViewFavorites);
        assertEquals("delta Blues,Gamma Ray", titles(playlist));
        tapRow(playlist, 1);
        assertEquals("Gamma Ray", playing());
        activity.onBackPressed();
        removeRow(playlist, 0);
        assertEquals("Gamma Ray", titles(playlist));

        MusicPlayerActivity_ again = HostApp.launch();
        chooseInDrawer(again, 5);
        assertEquals("Gamma Ray", titles((ListView) again.findViewById(R.id.listViewFavorites)));
    }
}
