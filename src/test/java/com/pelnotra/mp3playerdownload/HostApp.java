package com.pelnotra.mp3playerdownload;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelnotra.mp3playerdownload.Object.PlayerConstants;
import com.pelnotra.mp3playerdownload.Object.Song_Detail;
import com.pelnotra.mp3playerdownload.Object.UtilFunctions;
import com.pelnotra.mp3playerdownload.ServiceBroadcast.PhonecallReceiver;
import com.pelnotra.mp3playerdownload.ServiceBroadcast.SongService;
import com.pelnotra.mp3playerdownload.gcm.GlobalClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import mediastore.MediaStoreStandIn;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's part of a run under Robolectric (robolectric.properties names this Application):
 * before GlobalClass starts it puts the media store stand-in in place over the folder music.dir
 * (songs made for the run when that is unset), tells Robolectric's media player each file's length,
 * and starts the app with the statics of a new process. Its helpers start the launcher activity as
 * Android does, grant what it asks at first start, and run the services the app starts.
 */
public class HostApp extends GlobalClass {

    private static ServiceController<SongService> songService;

    @Override
    public void onCreate() {
        if (System.getProperty("music.dir") == null) {
            System.setProperty("music.dir", makeSongs().getPath());
        }
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        for (Song_Detail song : UtilFunctions.getAllSong(this)) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.path),
                    new ShadowMediaPlayer.MediaInfo((int) song.duration, 0));
        }
        songService = null;
        PlayerConstants.SONG_NUMBER = 0;
        PlayerConstants.SONG_PAUSED = true;
        PlayerConstants.SONG_REPEAT = false;
        PlayerConstants.SHUFFLE = false;
        PlayerConstants.isIntent = false;
        PlayerConstants.CURRENT_SONG = null;
        PlayerConstants.SEARCH_LIST = new ArrayList<>();
        PlayerConstants.FOLDER_LIST = new ArrayList<>();
        SongService.mp = null;
        SongService.shuffle = false;
        PhonecallReceiver.isPlaySong = true;
        super.onCreate();
    }

    /**
     * Songs made for the run: two albums, two artists and two folders that cut across each other,
     * in a store order (by path) that is not title order. Lengths 2 to 5 s.
     */
    static File makeSongs() {
        try {
            File dir = Files.createTempDirectory("music").toFile();
            writeSong(new File(dir, "jazz/b.wav"), "Beta Song", "Bob", "First", 2);
            writeSong(new File(dir, "jazz/g.wav"), "Gamma Ray", "Ann", "Second", 3);
            writeSong(new File(dir, "rock/a.wav"), "alpha tune", "Ann", "First", 4);
            writeSong(new File(dir, "rock/d.wav"), "delta Blues", "Bob", "Second", 5);
            return dir;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // 8 kHz 8-bit mono silence with LIST/INFO tags
    static void writeSong(File file, String title, String artist, String album, int seconds) throws IOException {
        byte[] info = (tag("INAM", title) + tag("IART", artist) + tag("IPRD", album)).getBytes(StandardCharsets.ISO_8859_1);
        int data = 8000 * seconds;
        ByteBuffer wave = ByteBuffer.allocate(56 + info.length + data).order(ByteOrder.LITTLE_ENDIAN);
        wave.put("RIFF".getBytes()).putInt(48 + info.length + data).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8)
                .put("LIST".getBytes()).putInt(4 + info.length).put("INFO".getBytes()).put(info)
                .put("data".getBytes()).putInt(data);
        while (wave.hasRemaining()) {
            wave.put((byte) 128);
        }
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(wave.array());
        out.close();
    }

    private static String tag(String id, String value) {
        String text = value.length() % 2 == 0 ? value + "\u0000\u0000" : value + "\u0000";
        int length = text.length();
        return id + (char) (length & 0xFF) + (char) (length >> 8 & 0xFF) + "\u0000\u0000" + text;
    }

    /**
     * Starts the launcher activity as Android does and, where it asks for permissions, grants them
     * as a user would.
     */
    public static <T extends Activity> T launch() {
        Context app = getmContext();
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null) {
                shadowOf((Application) getmContext()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs what is due on the main thread, and the start commands of the services the app started,
     * until nothing is left.
     */
    public static void idle() {
        Application app = (Application) getmContext();
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent == null) {
                return;
            }
            if (songService == null) {
                songService = Robolectric.buildService(SongService.class, intent).create();
                ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
                running.service = new ComponentName(app, SongService.class);
                shadowOf((ActivityManager) app.getSystemService(ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
            }
            songService.withIntent(intent).startCommand(0, 1);
        }
    }
}
