// Stand-in for the home SDK's home handle.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;

public class TuyaHome {

    public final long homeId;
    HomeBean mHomeBean;

    TuyaHome(long homeId) {
        this.homeId = homeId;
    }

    // Null until the home's detail has been loaded.
    public HomeBean getHomeBean() {
        return mHomeBean;
    }
}
