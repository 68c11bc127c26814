// Stand-in for stencil's preferences helper: one SharedPreferences file of the app.
package com.tuyasmart.stencil.utils;

import android.content.*;

public class PreferencesUtil {

    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getSharedPreferences("stencil", Context.MODE_PRIVATE);
    }

    public static void set(String key, int value) {
        sPreferences.edit().putInt(key, value).apply();
    }
}
