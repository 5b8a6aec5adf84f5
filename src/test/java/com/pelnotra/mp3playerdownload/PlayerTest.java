/*
 * Drives the player panel, the mini bar and the playing notification over the songs HostApp makes,
 * with a new activity launched before each test. Rows of the Songs tab are in title order
 * regardless of case: 0 is alpha tune (4 s), 1 Beta Song (2 s), 2 delta Blues (5 s) and 3 Gamma
 * Ray (3 s). The expected titles, durations and positions below follow from that order. Playback
 * is checked through SongService's static MediaPlayer, whose timing comes from the lengths HostApp
 * registers with Robolectric.
 */
package com.pelnotra.mp3playerdownload;

import static com.pelnotra.mp3playerdownload.User.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotra.mp3playerdownload.Activity.MusicPlayerActivity_;
import com.pelnotra.mp3playerdownload.Fragments.SongsFragment;
import com.pelnotra.mp3playerdownload.Object.PlayerConstants;
import com.pelnotra.mp3playerdownload.ServiceBroadcast.SongService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    MusicPlayerActivity_ activity;

    @Before
    public void start() {
        // Robolectric gives each test a new application, so HostApp.onCreate has reset the player
        // statics before this runs.
        activity = HostApp.launch();
    }





    @Test
    public void tappingASongPlaysItAndShowsItWithItsTimes() throws InterruptedException {
        tapRow(SongsFragment.Song_listview, 1);

        assertEquals("Beta Song", playing());
        assertTrue(SongService.mp.isPlaying());
        assertEquals("Beta Song", MusicPlayerActivity_.song_name.getText().toString());
        assertEquals("Bob", MusicPlayerActivity_.song_artist.getText().toString());
        assertEquals("Beta Song", MusicPlayerActivity_.textViewSongName.getText().toString());
        assertEquals("Bob", MusicPlayerActivity_.textViewArtistName.getText().toString());
        // Beta Song is 2 s long, shown as minutes and seconds.
        assertEquals("00:02", MusicPlayerActivity_.textDuration.getText().toString());

        passTime(1500);
        // the progress thread wakes each second of real time
        for (int i = 0; i < 250 && MusicPlayerActivity_.seekBarPlaySong.getProgress() < 1000; i++) {
            Thread.sleep(20);
            HostApp.idle();
        }
        assertEquals("00:01", MusicPlayerActivity_.textBufferDuration.getText().toString());
        assertTrue(MusicPlayerActivity_.seekBar.getProgress() >= 1000);
        assertTrue(MusicPlayerActivity_.seekBarPlaySong.getProgress() >= 1000);
    }

    @Test
    public void pauseAndPlayOnThePanelAndTheMiniBarResumeTheSameSong() {
        tapRow(SongsFragment.Song_listview, 2);
        passTime(1000);
        // Resuming must not go back before this position, so play continues where the pause left
        // it.
        int position = SongService.mp.getCurrentPosition();

        click(MusicPlayerActivity_.Pause);
        assertFalse(SongService.mp.isPlaying());
        assertEquals(View.GONE, MusicPlayerActivity_.Pause.getVisibility());
        click(MusicPlayerActivity_.Play);
        assertTrue(SongService.mp.isPlaying());
        assertTrue(SongService.mp.getCurrentPosition() >= position);

        // The mini bar's own buttons must drive the same player, still on delta Blues.
        click(activity.findViewById(R.id.imageViewCurrentPause));
        assertFalse(SongService.mp.isPlaying());
        click(activity.findViewById(R.id.imageViewCurrentPlay));
        assertTrue(SongService.mp.isPlaying());
        assertEquals("delta Blues", playing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewCurrentPause).getVisibility());
    }

    @Test
    public void nextAndPreviousWrapAtTheEnds() {
        tapRow(SongsFragment.Song_listview, 3);
        // From the last row, Next wraps to row 0, and Previous from row 0 wraps back to row 3.
        click(MusicPlayerActivity_.Next);
        assertEquals("alpha tune", playing());
        assertEquals("alpha tune", MusicPlayerActivity_.song_name.getText().toString());
        assertEquals("00:04", MusicPlayerActivity_.textDuration.getText().toString());
        click(MusicPlayerActivity_.Previous);
        assertEquals("Gamma Ray", playing());
        click(MusicPlayerActivity_.Previous);
        assertEquals("delta Blues", playing());
    }

    @Test
    public void withShuffleNextPlaysAnotherSong() {
        tapRow(SongsFragment.Song_listview, 0);
        click(MusicPlayerActivity_.Shuffle);
        assertEquals(View.VISIBLE, MusicPlayerActivity_.Shuffle_fill.getVisibility());
        // With only four songs, each Next is checked only against the song just before it, five
        // times over.
        for (int i = 0; i < 5; i++) {
            String before = playing();
            click(MusicPlayerActivity_.Next);
            assertNotEquals(before, playing());
        }
    }

    @Test
    public void theEndOfASongRepeatsItWithRepeatElsePlaysTheNext() {
        tapRow(SongsFragment.Song_listview, 1);
        click(MusicPlayerActivity_.Repeat);
        // 2100 ms passes the end of the 2 s Beta Song; with repeat on, it starts again, so the
        // position is back under 1000.
        passTime(2100);
        assertEquals("Beta Song", playing());
        assertTrue(SongService.mp.isPlaying());
        assertTrue(SongService.mp.getCurrentPosition() < 1000);

        // The filled repeat button turns repeat off, so the next end moves on to row 2, delta
        // Blues.
        click(MusicPlayerActivity_.Repeat_fill);
        passTime(2100);
        assertEquals("delta Blues", playing());
        assertEquals("delta Blues", MusicPlayerActivity_.song_name.getText().toString());
    }

    @Test
    public void draggingOnTheArcMovesThePlaybackPosition() {
        tapRow(SongsFragment.Song_listview, 3);
        passTime(1000);
        // paused, the position stays where the drag put it however far the clock moves on
        click(MusicPlayerActivity_.Pause);
        View arc = MusicPlayerActivity_.seekBar;
        long now = SystemClock.uptimeMillis();
        // Three quarters of the arc's width; with Gamma Ray at 3000 ms, a quarter of that is 750.
        float x = arc.getWidth() * 3 / 4f;
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 10, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        HostApp.idle();
        // the arc runs from its right end (0) to its left end (the whole song): 3/4 across is 1/4 in
        assertEquals(750, SongService.mp.getCurrentPosition());
    }

    @Test
    public void theNotificationShowsThePlayingSongAndBringsThePlayerBack() {
        tapRow(SongsFragment.Song_listview, 2);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("delta Blues", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Bob", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Playing", notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        // The saved intent flags isServiceRun, and it is this intent that GroupsTest launches to
        // bring the player back.
        assertTrue(shadowOf(notification.contentIntent).getSavedIntent().getBooleanExtra("isServiceRun", false));
    }
}
