/*
 * Song actions on files and the media store: sharing a file, setting a song as the ringtone,
 * looking up a file's media-store uri, and showing a details dialog. SetAsRingtone and
 * RingdroidSelectActivity both use getSongUri to turn a file path into a content uri.
 */
package com.pelnotra.mp3playerdownload.Object;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.io.File;

public class Functions {

    public static void share(Context context, String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        context.startActivity(Intent.createChooser(share, "Share Sound File"));
    }

    /**
     * Makes the song the phone's ringtone. Writing it needs the system-settings permission, which
     * the main screen sends the user to at start.
     */
    public static void SetAsRingtone(Context context, Song_Detail song_detail) {
        // canWrite exists only from Android 6.0, where writing system settings needs a separate
        // grant; older versions skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            Toast.makeText(context, "Allow modifying system settings to set a ringtone", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = getSongUri(context, song_detail.path);
        if (uri == null) {
            Toast.makeText(context, "Song not found", Toast.LENGTH_SHORT).show();
            return;
        }
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
        Toast.makeText(context, song_detail.title + " set as ringtone", Toast.LENGTH_SHORT).show();
    }

    /**
     * The media-store uri of the file at path, or null where the store does not hold it.
     */
    public static Uri getSongUri(Context context, String path) {
        // Matches the DATA column exactly, so the path must be written the same way the store
        // records it. The first match's id is used.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + " = ?",
                new String[]{path}, null);
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // With an id of 42, the result is the external audio content uri with /42
                // appended.
                uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return uri;
    }

    public static void showDialogOptions(Context context, Song_Detail song_detail) {
        // The OK button has no listener, so tapping it simply closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("Song Detail")
                .setMessage("Title: " + song_detail.title
                        + "\nArtist: " + song_detail.artist
                        + "\nAlbum: " + song_detail.album
                        + "\nDuration: " + UtilFunctions.getDuration(song_detail.duration)
                        + "\nPath: " + song_detail.path)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
