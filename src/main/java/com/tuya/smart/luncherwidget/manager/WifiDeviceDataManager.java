/*
 * Builds one widget row per device of the home, in the home's device order, copying the id, name,
 * icon URL, online flag and switch state.
 */
package com.tuya.smart.luncherwidget.manager;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.luncherwidget.bean.WidgetItemBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.*;

public class WifiDeviceDataManager extends AbsDataManager {

    public WifiDeviceDataManager(OnUpdateListener listener) {
        super(listener);
    }

    @Override
    public List<WidgetItemBean> generateTempList(HomeBean homeBean) {
        List<WidgetItemBean> list = new ArrayList<>();
        // A home with no devices gives an empty cache.
        for (DeviceBean device : homeBean.devices()) {
            list.add(new WidgetItemBean(device.devId, device.name, device.iconUrl, device.online, device.switchOn()));
        }
        return list;
    }
}
