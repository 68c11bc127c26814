/*
 * Builds one row per group, with the group's numeric id as a string. Instead of reporting each
 * device change, it asks for a full list refresh.
 */
package com.tuya.smart.luncherwidget.manager;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.luncherwidget.bean.WidgetItemBean;
import com.tuya.smart.sdk.bean.*;

import java.util.*;

public class WifiGroupDataManager extends AbsDataManager {

    public WifiGroupDataManager(OnUpdateListener listener) {
        super(listener);
    }

    @Override
    public List<WidgetItemBean> generateTempList(HomeBean homeBean) {
        List<WidgetItemBean> list = new ArrayList<>();
        for (GroupBean group : homeBean.groups()) {
            boolean online = false;
            boolean on = false;
            for (DeviceBean device : group.members()) {
                // A group is online, or on, when any member is: members off and on give a row that
                // is on, and an empty group gives offline and off.
                online |= device.online;
                on |= device.switchOn();
            }
            list.add(new WidgetItemBean(String.valueOf(group.id()), group.name(), null, online, on));
        }
        return list;
    }

    @Override
    public void onDeviceChanged(DeviceBean device) {
        // With no groups cached, no refresh is requested.
        if (!getDataCache().isEmpty()) {
            mListener.onNotifyListDataChanged();
        }
    }
}
