/*
 * Owns the one static MediaPlayer that receivers and activities reach directly. A start command
 * plays SONGS_LIST[SONG_NUMBER]. The completion listener then picks the next index from the repeat
 * and shuffle settings and plays it. onDestroy releases the player and sets it to null, so the
 * next playSong builds a new one. SONGS_LIST and SONG_NUMBER must be set before the service is
 * started or playSong is called.
 */
package com.pelnotra.mp3playerdownload.ServiceBroadcast;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.pelnotra.mp3playerdownload.Activity.MusicPlayerActivity_;
import com.pelnotra.mp3playerdownload.Object.PlayerConstants;
import com.pelnotra.mp3playerdownload.Object.Song_Detail;

import java.io.IOException;
import java.util.Random;

/**
 * Plays PlayerConstants.SONGS_LIST at SONG_NUMBER. The player is prepared synchronously, so its
 * duration can be read as soon as a start command or a Controls call returns.
 */
public class SongService extends Service {

    /**
     * Null whenever no player exists, and callers check for that before using it.
     */
    public static MediaPlayer mp;
    /**
     * Mirrors PlayerConstants.SHUFFLE; setShuffle updates both together.
     */
    public static boolean shuffle = false;
    public static Random rand = new Random();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        playSong(this);
        // START_STICKY lets the system recreate the service after killing it. The intent then
        // arrives null, which playSong never reads.
        return START_STICKY;
    }

    public static void playSong(final Context context) {
        Song_Detail song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        // The completion listener is attached once, when the player is created. It captures that
        // first caller's context and takes its application context.
        if (mp == null) {
            mp = new MediaPlayer();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    playNextOnCompletion(context.getApplicationContext());
                }
            });
        }
        try {
            // reset returns a playing or prepared player to idle, which setDataSource requires. On
            // an IOException, CURRENT_SONG keeps the previous song, but the notification is still
            // built for the new index.
            mp.reset();
            mp.setDataSource(song.path);
            mp.prepare();
            mp.start();
            PlayerConstants.CURRENT_SONG = song;
        } catch (IOException e) {
            e.printStackTrace();
        }
        new CustomNotification(context.getApplicationContext()).GenerateCustomNotification();
    }

    // at the end of a song: the same one again with repeat, a random other one with shuffle, else the next
    private static void playNextOnCompletion(Context context) {
        int size = PlayerConstants.SONGS_LIST.size();
        if (!PlayerConstants.SONG_REPEAT) {
            if (shuffle && size > 1) {
                int next = PlayerConstants.SONG_NUMBER;
                // Redraws until the index differs from the current one. With size > 1 a different
                // index exists; for example, size 4 and current 2 retry on every draw of 2.
                while (next == PlayerConstants.SONG_NUMBER) {
                    next = rand.nextInt(size);
                }
                PlayerConstants.SONG_NUMBER = next;
            } else {
                // Wraps around at the end, so index 3 of 4 goes back to 0. With repeat on, the
                // index stays the same and the same song plays again.
                PlayerConstants.SONG_NUMBER = (PlayerConstants.SONG_NUMBER + 1) % size;
            }
        }
        playSong(context);
        MusicPlayerActivity_.updateUI();
        MusicPlayerActivity_.changeButton();
    }

    public static int audioSessionId() {
        // 0 when no player exists.
        return mp == null ? 0 : mp.getAudioSessionId();
    }

    public static void setShuffle() {
        PlayerConstants.SHUFFLE = !PlayerConstants.SHUFFLE;
        shuffle = PlayerConstants.SHUFFLE;
    }

    public static void setRepeat() {
        PlayerConstants.SONG_REPEAT = !PlayerConstants.SONG_REPEAT;
    }

    @Override
    public void onDestroy() {
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }
}
