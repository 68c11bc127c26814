// Stand-in for Mist's node event: the view that fired it.
package com.tuya.android.mist.flex.event;

import android.view.View;

public class NodeEvent {

    public View view;

    public NodeEvent(View view) {
        this.view = view;
    }
}
