package com.pelnotra.mp3playerdownload.ServiceBroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnotra.mp3playerdownload.Activity.MusicPlayerActivity_;
import com.pelnotra.mp3playerdownload.Object.PlayerConstants;

/**
 * Pauses the music when headphones are unplugged. The sticky broadcast delivered when the receiver
 * is registered tells the plug's old state, not a change, so it is ignored.
 */
public class CheckMusicIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast() || !Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            return;
        }
        if (intent.getIntExtra("state", -1) == 0 && SongService.mp != null && SongService.mp.isPlaying()) {
            SongService.mp.pause();
            PlayerConstants.SONG_PAUSED = true;
            MusicPlayerActivity_.changeButton();
            new CustomNotification(context.getApplicationContext()).GenerateCustomNotification();
        }
    }
}
