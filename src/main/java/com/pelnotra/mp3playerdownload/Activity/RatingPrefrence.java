/*
 * Keeps one yes-or-no flag in a private preferences file; the file and the key are both named
 * rating.
 */
package com.pelnotra.mp3playerdownload.Activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the user has answered the exit dialog (Like or Exit) once.
 */
public class RatingPrefrence {

    private static final String RATING = "rating";
    private SharedPreferences preferences;

    public RatingPrefrence(Context context) {
        preferences = context.getSharedPreferences(RATING, Context.MODE_PRIVATE);
    }

    public boolean isRating() {
        // Returns false until setRating has stored a value.
        return preferences.getBoolean(RATING, false);
    }

    public void setRating(boolean rating) {
        preferences.edit().putBoolean(RATING, rating).apply();
    }
}
