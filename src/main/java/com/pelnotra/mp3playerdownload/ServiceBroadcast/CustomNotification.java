/*
 * Posts the notification for the song at PlayerConstants.SONG_NUMBER, showing its title and artist
 * and a play or pause state taken from SONG_PAUSED. Every post uses the same id, so each call
 * replaces the previous notification rather than adding one, and removeNotification cancels that
 * one id. Callers build a new instance and post again whenever the playing state changes.
 */
package com.pelnotra.mp3playerdownload.ServiceBroadcast;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.pelnotra.mp3playerdownload.Activity.MusicPlayerActivity_;
import com.pelnotra.mp3playerdownload.Object.PlayerConstants;
import com.pelnotra.mp3playerdownload.Object.Song_Detail;
import com.pelnotra.mp3playerdownload.R;

/**
 * The notification of the current song; tapping it brings the player back.
 */
public class CustomNotification {

    /**
     * A single fixed id is what lets repeated posts replace each other.
     */
    public static final int NOTIFICATION_ID = 1;
    private Context context;
    private NotificationManager notificationManager;

    public CustomNotification(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void GenerateCustomNotification() {
        // Precondition: SONG_NUMBER must be a valid index into SONGS_LIST, otherwise this get
        // throws.
        Song_Detail song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        Intent intent = new Intent(context, MusicPlayerActivity_.class);
        intent.putExtra("isServiceRun", true);
        // Starting an activity from a non-activity context needs NEW_TASK. CLEAR_TOP removes any
        // activities above an existing player instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
        // extras on each post.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The notification is ongoing only while playing, so a paused song's notification can be
        // swiped away.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(PlayerConstants.SONG_PAUSED ? R.drawable.ic_pause : R.drawable.ic_play)
                .setContentTitle(song.title)
                .setContentText(song.artist)
                .setSubText(PlayerConstants.SONG_PAUSED ? "Paused" : "Playing")
                .setContentIntent(pendingIntent)
                .setOngoing(!PlayerConstants.SONG_PAUSED);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void removeNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
