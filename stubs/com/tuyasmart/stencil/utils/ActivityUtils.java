// Stand-in for stencil's activity helper.
package com.tuyasmart.stencil.utils;

import android.app.Activity;

public class ActivityUtils {

    public static void back(Activity activity) {
        activity.finish();
    }
}
