package com.pelnotra.mp3playerdownload.Object;

import android.content.Context;

import com.pelnotra.mp3playerdownload.ServiceBroadcast.SongService;

/**
 * Next and previous. With shuffle on, the caller has already picked a random SONG_NUMBER, and that
 * song is played as it stands; otherwise SONG_NUMBER moves one on or back, wrapping round.
 */
public class Controls {

    public static void nextControl(Context context) {
        if (!SongService.shuffle) {
            PlayerConstants.SONG_NUMBER = (PlayerConstants.SONG_NUMBER + 1) % PlayerConstants.SONGS_LIST.size();
        }
        PlayerConstants.SONG_PAUSED = false;
        SongService.playSong(context);
    }

    public static void previousControl(Context context) {
        if (!SongService.shuffle) {
            int size = PlayerConstants.SONGS_LIST.size();
            PlayerConstants.SONG_NUMBER = (PlayerConstants.SONG_NUMBER - 1 + size) % size;
        }
        PlayerConstants.SONG_PAUSED = false;
        SongService.playSong(context);
    }
}
