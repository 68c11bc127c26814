// Stand-in for Mist's UI thread helper: posts to the main looper.
package com.tuya.android.mist.util;

import android.os.*;

public class UiThreadUtil {

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
