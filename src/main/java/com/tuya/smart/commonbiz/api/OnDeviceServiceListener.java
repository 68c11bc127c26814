/*
 * Declares callbacks for a renamed group or device, changed shared devices or groups, and a
 * removed shared family, on top of the SDK home listener it extends, so AbsDeviceService can
 * register it directly.
 */
package com.tuya.smart.commonbiz.api;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.*;

import java.util.List;

public interface OnDeviceServiceListener extends TuyaHomeSdk.HomeListener {

    void onGroupNameChanged(long groupId, String newName);

    void onDeviceNameChanged(String devId, String newName);

    void onShareDeviceChanged(List<DeviceBean> deviceBeans);

    void onShareGroupChanged(List<GroupBean> groupBeans);

    void onShareFamilyRemoved();
}
