/*
 * Forwards listener registration to the home SDK's data instance, so each OnDeviceServiceListener
 * is added or removed there as a home listener.
 */
package com.tuya.smart.commonbiz.api;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

public abstract class AbsDeviceService {

    public void registerDeviceServiceListener(OnDeviceServiceListener listener) {
        TuyaHomeSdk.getDataInstance().registerHomeListener(listener);
    }

    public void unregisterDeviceServiceListener(OnDeviceServiceListener listener) {
        TuyaHomeSdk.getDataInstance().unregisterHomeListener(listener);
    }
}
