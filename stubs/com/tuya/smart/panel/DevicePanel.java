// Stand-in for the device panel host, which renders a device: it shows its name.
package com.tuya.smart.panel;

import android.app.AlertDialog;
import android.content.Context;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class DevicePanel {

    public static void open(Context context, String devId) {
        new AlertDialog.Builder(context).setTitle(TuyaHomeSdk.getDataInstance().getDeviceBean(devId).name).show();
    }
}
