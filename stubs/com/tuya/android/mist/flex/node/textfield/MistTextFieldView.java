// Stand-in for Mist's text field node view.
package com.tuya.android.mist.flex.node.textfield;

import android.content.Context;
import android.widget.EditText;

public class MistTextFieldView extends EditText {

    public MistTextFieldView(Context context) {
        super(context);
    }
}
