/*
 * Keeps the favourites JSON as a single string in a private preferences file named "favorites",
 * under the same key. Each save replaces the whole string, and a read before any save returns an
 * empty string.
 */
package com.pelnotra.mp3playerdownload.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the favourite songs, as the JSON the player makes of them.
 */
public class FavoritesPreferences {

    private static final String FAVORITES = "favorites";
    private SharedPreferences preferences;

    public FavoritesPreferences(Context context) {
        preferences = context.getSharedPreferences(FAVORITES, Context.MODE_PRIVATE);
    }

    public String getFavoritesList() {
        return preferences.getString(FAVORITES, "");
    }

    public void saveFavorites(String favorites) {
        preferences.edit().putString(FAVORITES, favorites).apply();
    }
}
