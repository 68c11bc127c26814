// Stand-in for Mist's text node view.
package com.tuya.android.mist.flex.node.text;

import android.content.Context;
import android.widget.TextView;

public class MistTextView extends TextView {

    public MistTextView(Context context) {
        super(context);
    }
}
