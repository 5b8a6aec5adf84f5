/*
 * Reads the media store's music into Song_Detail objects, formats millisecond durations for
 * labels, loads album art, and buckets songs into Album groups by album name, artist name or
 * parent folder. getSongsDirectoryWise chains three of these: it loads every song, sorts the list,
 * groups it by folder, and only then hands the result to the main thread. That thread is where
 * PlayerConstants.FOLDER_LIST gets replaced. The same groupSongs call also builds album and artist
 * lists from an already loaded song list.
 */
package com.pelnotra.mp3playerdownload.Object;

import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.pelnotra.mp3playerdownload.Activity.MusicPlayerActivity_;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class UtilFunctions {

    /**
     * Returns on the first running service whose class name matches. serviceName must be the fully
     * qualified class name, because that is what getClassName returns.
     */
    public static boolean isServiceRunning(String serviceName, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The music of the media store, in the store's order.
     */
    public static ArrayList<Song_Detail> getAllSong(Context context) {
        ArrayList<Song_Detail> songs = new ArrayList<>();
        // The order of this projection fixes the column indices 0 to 5 read below, so changing one
        // order without the other puts values into the wrong fields.
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA};
        // Keeps only rows the store flags as music and passes no sort order. A null cursor leaves
        // the list empty.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Song_Detail song = new Song_Detail();
                song.title = cursor.getString(0);
                song.artist = cursor.getString(1);
                song.album = cursor.getString(2);
                song.albumId = cursor.getLong(3);
                song.duration = cursor.getLong(4);
                song.path = cursor.getString(5);
                songs.add(song);
            }
            cursor.close();
        }
        return songs;
    }

    /**
     * Formats milliseconds as the player's labels show them: "02:05", or "1:02:05" from an hour on.
     */
    public static String getDuration(long milliseconds) {
        // Whole seconds, truncated: 3725000 ms gives 3725 s, h = 1, m = 62 % 60 = 2, s = 5, shown
        // as "1:02:05". 125000 ms gives "02:05", and 999 ms gives "00:00".
        long seconds = milliseconds / 1000;
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format("%d:%02d:%02d", h, m, s);
        }
        return String.format("%02d:%02d", m, s);
    }

    /**
     * The album's art from the media store, or null where it has none.
     */
    public static Bitmap getAlbumart(Context context, long albumId) {
        // Any failure while opening or decoding, such as an album with no art file, falls through
        // to null.
        try {
            Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
            ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            if (descriptor != null) {
                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor());
                descriptor.close();
                return bitmap;
            }
        } catch (Exception e) {
            // no art for this album
        }
        return null;
    }

    /**
     * Groups the library by the folder of each file, off the main thread, then fills FOLDER_LIST (the
     * list the Folders tab shows) on the main thread.
     */
    public static void getSongsDirectoryWise(Context context) {
        ArrayList<Song_Detail> songs = getAllSong(context);
        // Sorting first means each folder's songs keep the comparator's order. Folders then appear
        // in the order of their first song in that sorted list.
        Collections.sort(songs, MusicPlayerActivity_.StringAscComparator);
        final ArrayList<Album> folders = groupSongs(songs, Constant.SONG_LIST.FOLDER);
        // Only the swap of FOLDER_LIST is posted to the main looper, so the list the tab shows is
        // changed only on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Clearing and refilling the same list object, rather than assigning a new one,
                // lets anything already holding FOLDER_LIST see the new contents.
                PlayerConstants.FOLDER_LIST.clear();
                PlayerConstants.FOLDER_LIST.addAll(folders);
            }
        });
    }

    /**
     * One Album per album name, artist name or folder, in the order the songs first name them.
     */
    public static ArrayList<Album> groupSongs(ArrayList<Song_Detail> songs, Constant.SONG_LIST by) {
        // LinkedHashMap keeps keys in first-insertion order, which is what gives the groups their
        // first-seen order.
        LinkedHashMap<String, Album> groups = new LinkedHashMap<>();
        for (Song_Detail song : songs) {
            String key;
            String name;
            if (by == Constant.SONG_LIST.ALBUM) {
                // The key is the bare name, so two albums that share a name under different
                // artists end up in one group.
                key = name = song.album;
            } else if (by == Constant.SONG_LIST.ARTIST) {
                key = name = song.artist;
            } else {
                // Keying by the full folder path keeps two folders with the same last name apart,
                // while the group shows only that last name.
                File folder = new File(song.path).getParentFile();
                key = folder.getPath();
                name = folder.getName();
            }
            Album group = groups.get(key);
            if (group == null) {
                // A group takes the albumId of the first song that created it. Later songs never
                // change it.
                group = new Album(name, song.albumId);
                groups.put(key, group);
            }
            group.songs.add(song);
        }
        return new ArrayList<>(groups.values());
    }
}
