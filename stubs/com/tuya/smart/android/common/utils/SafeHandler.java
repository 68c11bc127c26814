// Stand-in for the common library's handler: a main-looper handler with a callback.
package com.tuya.smart.android.common.utils;

import android.os.*;

public class SafeHandler extends Handler {

    public SafeHandler(Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
