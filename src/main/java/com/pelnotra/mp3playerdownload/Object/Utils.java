/*
 * Stores an int under the given key in the default shared preferences, written asynchronously by
 * apply.
 */
package com.pelnotra.mp3playerdownload.Object;

import android.content.Context;
import android.preference.PreferenceManager;

public class Utils {

    public static void savePosition(Context context, String key, int position) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, position).apply();
    }
}
