package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Stand-in for the device's media store, which Robolectric lacks; the start command and the tests
 * register it for the authority "media", the app never does. When created it scans the folder
 * named by the system property music.dir for .wav files: one row of the audio table each, read from
 * the file's RIFF header (duration) and its LIST/INFO tags (INAM title, IART artist, IPRD album).
 * Queries on the audio table run on that table in SQLite, so projection, selection and sort order
 * work as on a device. No other table, and no writes.
 */
public class MediaStoreStandIn extends ContentProvider {

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT,"
                + " album_id INTEGER, duration INTEGER, _data TEXT, is_music INTEGER)");
        ArrayList<File> files = new ArrayList<>();
        findWaves(new File(System.getProperty("music.dir", "samples/music")), files);
        HashMap<String, Long> albumIds = new HashMap<>();
        for (File file : files) {
            try {
                ContentValues row = readWave(file);
                String album = row.getAsString(MediaStore.Audio.Media.ALBUM);
                if (!albumIds.containsKey(album)) {
                    albumIds.put(album, albumIds.size() + 1L);
                }
                row.put(MediaStore.Audio.Media.ALBUM_ID, albumIds.get(album));
                database.insert("audio", null, row);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private static void findWaves(File folder, ArrayList<File> files) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                findWaves(child, files);
            } else if (child.getName().toLowerCase().endsWith(".wav")) {
                files.add(child);
            }
        }
    }

    private static ContentValues readWave(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        RandomAccessFile input = new RandomAccessFile(file, "r");
        input.readFully(bytes);
        input.close();
        ByteBuffer wave = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        if (bytes.length < 12 || !text(bytes, 0, 4).equals("RIFF") || !text(bytes, 8, 4).equals("WAVE")) {
            throw new IOException("not a WAVE file: " + file);
        }
        String name = file.getName();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.TITLE, name.substring(0, name.lastIndexOf('.')));
        row.put(MediaStore.Audio.Media.ARTIST, "<unknown>");
        row.put(MediaStore.Audio.Media.ALBUM, file.getParentFile().getName());
        row.put(MediaStore.Audio.Media.DATA, file.getPath());
        row.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        long byteRate = 0;
        long dataSize = 0;
        for (int chunk = 12; chunk + 8 <= bytes.length; ) {
            String id = text(bytes, chunk, 4);
            int size = wave.getInt(chunk + 4);
            int body = chunk + 8;
            if (id.equals("fmt ")) {
                byteRate = wave.getInt(body + 8) & 0xFFFFFFFFL;
            } else if (id.equals("data")) {
                dataSize = size & 0xFFFFFFFFL;
            } else if (id.equals("LIST") && text(bytes, body, 4).equals("INFO")) {
                for (int tag = body + 4; tag + 8 <= body + size; ) {
                    int length = wave.getInt(tag + 4);
                    String value = text(bytes, tag + 8, length).replaceAll("\u0000+$", "");
                    String tagId = text(bytes, tag, 4);
                    if (tagId.equals("INAM")) {
                        row.put(MediaStore.Audio.Media.TITLE, value);
                    } else if (tagId.equals("IART")) {
                        row.put(MediaStore.Audio.Media.ARTIST, value);
                    } else if (tagId.equals("IPRD")) {
                        row.put(MediaStore.Audio.Media.ALBUM, value);
                    }
                    tag += 8 + length + (length & 1);
                }
            }
            chunk = body + size + (size & 1);
        }
        row.put(MediaStore.Audio.Media.DURATION, byteRate == 0 ? 0 : dataSize * 1000 / byteRate);
        return row;
    }

    private static String text(byte[] bytes, int offset, int length) {
        return new String(bytes, offset, Math.min(length, bytes.length - offset), StandardCharsets.ISO_8859_1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.getPathSegments().equals(Arrays.asList("external", "audio", "media"))) {
            return null;
        }
        return database.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the stand-in media store is read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the stand-in media store is read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the stand-in media store is read-only");
    }
}
