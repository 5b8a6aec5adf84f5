/*
 * Keeps the playlist JSON as a single string in a private preferences file named "playlist", under
 * the same key. Each AddPlaylist replaces the whole string, and getPlayList returns an empty
 * string when nothing has been saved.
 */
package com.pelnotra.mp3playerdownload.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the playlist, as the JSON the player makes of it.
 */
public class AddPlaylistPreferences {

    private static final String PLAYLIST = "playlist";
    private SharedPreferences preferences;

    public AddPlaylistPreferences(Context context) {
        preferences = context.getSharedPreferences(PLAYLIST, Context.MODE_PRIVATE);
    }

    public String getPlayList() {
        return preferences.getString(PLAYLIST, "");
    }

    public void AddPlaylist(String playList) {
        preferences.edit().putString(PLAYLIST, playList).apply();
    }
}
