/*
 * Checks what reaches the player from outside the app: another app asking to view an audio file,
 * headset unplugging, phone-call state changes, the exit dialog on back, and the drawer's
 * remove-ads entry. The helpers build the broadcasts and intents, then run HostApp.idle so the
 * service commands they trigger are carried out before asserting.
 */
package com.pelnotra.mp3playerdownload;

import static com.pelnotra.mp3playerdownload.User.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;

import com.pelnotra.mp3playerdownload.Activity.MusicPlayerActivity_;
import com.pelnotra.mp3playerdownload.Fragments.SongsFragment;
import com.pelnotra.mp3playerdownload.ServiceBroadcast.SongService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OutsideTest {

    static Context app() {
        return HostApp.getmContext();
    }

    static Intent headset(int state) {
        // A state extra of 0 means the headset was unplugged.
        return new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state);
    }

    static void call(String state) {
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        HostApp.idle();
    }

    /**
     * Resolves the handler the way Android would for a view intent on that file, then names it
     * explicitly so HostApp.launch can load its class from the component.
     */
    static void open(String file) {
        Intent view = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(System.getProperty("music.dir"), file)), "audio/x-wav");
        android.content.pm.ActivityInfo handler = app().getPackageManager().resolveActivity(view, 0).activityInfo;
        view.setClassName(handler.packageName, handler.name);
        HostApp.launch(view);
    }

    @Test
    public void anotherAppOpeningAnAudioFilePlaysItAlsoWhileAnotherPlays() {
        open("rock/a.wav");
        assertEquals("alpha tune", playing());
        assertTrue(SongService.mp.isPlaying());
        open("jazz/g.wav");
        assertEquals("Gamma Ray", playing());
        assertEquals("Gamma Ray", MusicPlayerActivity_.song_name.getText().toString());
        assertTrue(SongService.mp.isPlaying());
    }

    @Test
    public void unpluggingHeadphonesPausesButStartingTheAppDoesNot() {
        // Sent sticky before launch, so any receiver registered later is handed this old unplug;
        // the song started afterwards must still be playing after a second launch.
        app().sendStickyBroadcast(headset(0));
        HostApp.launch();
        tapRow(SongsFragment.Song_listview, 0);
        HostApp.launch();
        assertTrue(SongService.mp.isPlaying());

        // A fresh unplug while the song plays is what pauses it.
        app().sendBroadcast(headset(0));
        HostApp.idle();
        assertFalse(SongService.mp.isPlaying());
        assertEquals(View.VISIBLE, MusicPlayerActivity_.Play.getVisibility());
    }

    @Test
    public void aCallPausesAndItsEndResumesUnlessTheUserHadPaused() {
        HostApp.launch();
        tapRow(SongsFragment.Song_listview, 0);
        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(SongService.mp.isPlaying());
        assertEquals(View.VISIBLE, MusicPlayerActivity_.Play.getVisibility());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(SongService.mp.isPlaying());

        // Once the user has paused, the end of a call must leave the song paused.
        click(MusicPlayerActivity_.Pause);
        call(TelephonyManager.EXTRA_STATE_RINGING);
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(SongService.mp.isPlaying());
    }

    @Test
    public void backShowsTheExitDialogWhoseExitClosesTheAppOnEveryStart() {
        // Runs twice, so the dialog must also appear and exit on a start after the first activity
        // has finished.
        for (int start = 0; start < 2; start++) {
            MusicPlayerActivity_ activity = HostApp.launch();
            activity.onBackPressed();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Like", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            HostApp.idle();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void removeAdsShowsItsToast() {
        // Drawer entry 7 answers with a toast.
        chooseInDrawer((MusicPlayerActivity_) HostApp.launch(), 7);
        assertEquals("Ads remove", ShadowToast.getTextOfLatestToast());
    }
}
