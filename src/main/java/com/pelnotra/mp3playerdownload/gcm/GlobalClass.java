/*
 * At process start, loads the music library into SONGS_LIST and builds the album and artist
 * groupings from it, so both are ready before any activity runs. It also keeps a static
 * application context that the theme-index preference methods use.
 */
package com.pelnotra.mp3playerdownload.gcm;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.pelnotra.mp3playerdownload.Activity.MusicPlayerActivity_;
import com.pelnotra.mp3playerdownload.Object.Constant;
import com.pelnotra.mp3playerdownload.Object.PlayerConstants;
import com.pelnotra.mp3playerdownload.Object.UtilFunctions;

/**
 * The Application: loads the music library, and keeps the chosen theme.
 */
public class GlobalClass extends Application {

    private static final String THEME = "theme";
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before getThemes or setThemes run, because both read their preferences
        // through this context.
        mContext = this;
        PlayerConstants.SONGS_LIST = UtilFunctions.getAllSong(this);
        MusicPlayerActivity_.album_details = UtilFunctions.groupSongs(PlayerConstants.SONGS_LIST, Constant.SONG_LIST.ALBUM);
        MusicPlayerActivity_.artists_details = UtilFunctions.groupSongs(PlayerConstants.SONGS_LIST, Constant.SONG_LIST.ARTIST);
    }

    public static Context getmContext() {
        return mContext;
    }

    // index of the theme, in the order of the colors array
    public static int getThemes() {
        // Defaults to 0, the first theme, when nothing has been chosen yet.
        return preferences().getInt(THEME, 0);
    }

    public static void setThemes(int theme) {
        preferences().edit().putInt(THEME, theme).apply();
    }

    private static SharedPreferences preferences() {
        return mContext.getSharedPreferences(THEME, MODE_PRIVATE);
    }
}
