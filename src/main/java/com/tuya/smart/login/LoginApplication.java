/*
 * At process start, initializes the home SDK and preferences, then registers plain anonymous
 * family and device services under their class names. MicroServiceManager lookups, such as the
 * home presenter's, can then find them before any activity runs.
 */
package com.tuya.smart.login;

import android.app.Application;

import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import unnamed.MicroServiceManager;

public class LoginApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        TuyaHomeSdk.init();
        PreferencesUtil.init(this);
        MicroServiceManager.registerService(AbsFamilyService.class.getName(), new AbsFamilyService() { });
        MicroServiceManager.registerService(AbsDeviceService.class.getName(), new AbsDeviceService() { });
    }
}
