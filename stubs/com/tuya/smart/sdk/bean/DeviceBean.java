// Stand-in for the device SDK's device; its switch is data point "1".
package com.tuya.smart.sdk.bean;

import java.util.*;

public class DeviceBean {

    public final String devId;
    public final String name;
    public final String iconUrl;
    public final Map<String, Object> dps = new HashMap<>();
    public boolean online = true;

    /**
     * Each device starts online with data point 1 off here, while the real bean takes both from
     * the cloud.
     */
    public DeviceBean(String devId, String name, String iconUrl) {
        this.devId = devId;
        this.name = name;
        this.iconUrl = iconUrl;
        dps.put("1", false);
    }

    public boolean switchOn() {
        return Boolean.TRUE.equals(dps.get("1"));
    }
}
