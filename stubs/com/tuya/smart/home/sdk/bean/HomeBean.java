// Stand-in for the home SDK's home: its name, devices and groups.
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.*;

import java.util.List;

public record HomeBean(long id, String name, List<DeviceBean> devices, List<GroupBean> groups) {

    public String getName() {
        return name;
    }
}
