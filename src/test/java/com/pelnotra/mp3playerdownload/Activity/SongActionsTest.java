/*
 * Robolectric tests of the actions on the playing song. Setup launches the player and taps the
 * third row, which the assertions show is "delta Blues" by Bob on "Second". The helpers grant or
 * deny the write-settings app op, read the system's default ringtone, and unwrap the file a share
 * chooser carries. The tests cover sharing, ringtone setting with and without that permission, the
 * detail dialog, the ringtone picker, and shutdown of the time monitor's executor.
 */
package com.pelnotra.mp3playerdownload.Activity;

import static com.pelnotra.mp3playerdownload.Activity.EffectsTest.chooseInPopup;
import static com.pelnotra.mp3playerdownload.User.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotra.mp3playerdownload.Fragments.SongsFragment;
import com.pelnotra.mp3playerdownload.HostApp;
import com.pelnotra.mp3playerdownload.Object.PlayerConstants;
import com.pelnotra.mp3playerdownload.R;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SongActionsTest {

    MusicPlayerActivity_ player;

    @Before
    public void playTheThirdSong() {
        player = HostApp.launch();
        tapRow(SongsFragment.Song_listview, 2);
    }

    // what the user allows in the system's "modify system settings" screen
    void allowWriteSettings(boolean allow) {
        AppOpsManager appOps = (AppOpsManager) player.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED stands for the user refusing the permission; MODE_ALLOWED for granting it.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), player.getPackageName(),
                allow ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    Uri ringtone() {
        return RingtoneManager.getActualDefaultRingtoneUri(player, RingtoneManager.TYPE_RINGTONE);
    }

    static Uri stream(Intent chooser) {
        // A chooser wraps the real send intent in EXTRA_INTENT, and the shared file's URI is in
        // that inner intent's EXTRA_STREAM.
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void theShareIconAndTheMenuShareThePlayingFile() {
        // The expected URI is built from the playing song's path, so both share routes must send
        // that exact file.
        Uri file = Uri.fromFile(new File(PlayerConstants.CURRENT_SONG.path));
        click(player.findViewById(R.id.imageViewShare));
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        assertEquals(file, stream(chooser));

        click(player.findViewById(R.id.imgmenu));
        // Popup item 2 is share, item 1 sets the ringtone and item 3 shows the detail dialog.
        chooseInPopup(player, 2);
        assertEquals(file, stream(shadowOf(player).getNextStartedActivity()));
    }

    @Test
    public void setAsRingtoneNeedsTheWriteSettingsPermission() {
        allowWriteSettings(false);
        click(player.findViewById(R.id.imgmenu));
        chooseInPopup(player, 1);
        // When permission is refused, the ringtone stays unset and only the toast explains why.
        assertNull(ringtone());
        assertEquals("Allow modifying system settings to set a ringtone", ShadowToast.getTextOfLatestToast());

        allowWriteSettings(true);
        click(player.findViewById(R.id.imgmenu));
        chooseInPopup(player, 1);
        // With permission granted, the same menu path sets the default ringtone to that song's
        // media store URI.
        assertEquals(Uri.parse("content://media/external/audio/media/4"), ringtone());
        assertEquals("delta Blues set as ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void songDetailShowsTheSongsFields() {
        click(player.findViewById(R.id.imgmenu));
        chooseInPopup(player, 3);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // "00:05" follows getDuration's format for a duration between 5000 and 5999 ms.
        assertEquals("Title: delta Blues\nArtist: Bob\nAlbum: Second\nDuration: 00:05\nPath: "
                + PlayerConstants.CURRENT_SONG.path, message);
    }

    @Test
    public void thePickerMakesTheTappedSongTheRingtoneAndReturnsIt() {
        allowWriteSettings(true);
        click(player.findViewById(R.id.ivVisualizer));
        RingdroidSelectActivity picker = nextStarted(player, RingdroidSelectActivity.class);
        ListView songs = find(picker.getWindow().getDecorView(), ListView.class);
        // The picker lists titles in alphabetical order ignoring case, so row 1 is "Beta Song",
        // whose media URI ends in 1.
        assertEquals("alpha tune,Beta Song,delta Blues,Gamma Ray", titles(songs));
        tapRow(songs, 1);
        Uri beta = Uri.parse("content://media/external/audio/media/1");
        assertEquals(beta, ringtone());
        // After setting the ringtone, the picker finishes with RESULT_OK and returns the chosen
        // URI as its result data.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(beta, shadowOf(picker).getResultIntent().getData());
    }

    @Test
    public void theTimeMonitorStopsWhenTheNotificationsPlayerRestartsItAndWhenItCloses() {
        NotificationManager manager = (NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE);
        // Recovers the intent held by the notification's content PendingIntent and opens a new
        // player activity with it, as tapping the notification would.
        Intent back = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        ActivityController<MusicPlayerActivity_> again = Robolectric.buildActivity(MusicPlayerActivity_.class, back).create().start();
        // The executor made during create must already be shut down after resume. After destroy,
        // whichever executor the activity holds must be shut down as well.
        ScheduledExecutorService fromCreate = again.get().myScheduledExecutorService;
        again.resume();
        assertTrue(fromCreate.isShutdown());
        again.pause().stop().destroy();
        assertTrue(again.get().myScheduledExecutorService.isShutdown());
    }
}
