// Stand-in for Mist's context: the screen that hosts the item.
package com.tuya.android.mist.flex;

import android.content.Context;

public class MistContext {

    public Context context;

    public MistContext(Context context) {
        this.context = context;
    }
}
