// Stand-in for the MVP library's base model: results go to the handler as messages.
package com.tuya.smart.android.mvp.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;

public class BaseModel {

    private final SafeHandler mHandler;

    public BaseModel(Context context, SafeHandler handler) {
        mHandler = handler;
    }

    protected void resultSuccess(int what, Object obj) {
        mHandler.sendMessage(mHandler.obtainMessage(what, obj));
    }
}
