/*
 * Reacts to phone state broadcasts by pausing the shared SongService player and later resuming it.
 * Two static flags carry the state between broadcasts. Each change goes through showPaused, which
 * keeps SONG_PAUSED, the player's button and the notification in step.
 */
package com.pelnotra.mp3playerdownload.ServiceBroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.pelnotra.mp3playerdownload.Activity.MusicPlayerActivity_;
import com.pelnotra.mp3playerdownload.Object.PlayerConstants;

/**
 * A ringing or answered call pauses the song; when the call ends the song goes on, if the call
 * paused it and the user has not paused since (isPlaySong).
 */
public class PhonecallReceiver extends BroadcastReceiver {

    /**
     * When false, the end of a call leaves the song paused even if the call had paused it.
     */
    public static boolean isPlaySong = true;
    /**
     * Static so it carries over to the later idle broadcast, which may be handled by another
     * receiver object.
     */
    private static boolean pausedByCall = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            // Pausing only a song that is actually playing means a song the user had already
            // paused is never resumed by the call.
            if (SongService.mp != null && SongService.mp.isPlaying()) {
                SongService.mp.pause();
                pausedByCall = true;
                showPaused(context, true);
            }
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            if (pausedByCall && isPlaySong && SongService.mp != null) {
                SongService.mp.start();
                showPaused(context, false);
            }
            // Cleared on every idle, so a later idle without a call pause does not restart
            // playback.
            pausedByCall = false;
        }
    }

    private void showPaused(Context context, boolean paused) {
        PlayerConstants.SONG_PAUSED = paused;
        MusicPlayerActivity_.changeButton();
        new CustomNotification(context.getApplicationContext()).GenerateCustomNotification();
    }
}
