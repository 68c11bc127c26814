/*
 * Keeps the widget rows for one kind of item in mDataCache. analysis builds them through the
 * subclass from a HomeBean and registers this manager for device changes. Changes and operate
 * errors go out through the OnUpdateListener. The update methods swap in a changed copy of a row
 * and report whether it differed.
 */
package com.tuya.smart.luncherwidget.manager;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.luncherwidget.bean.*;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.*;

public abstract class AbsDataManager implements TuyaHomeSdk.DeviceListener {

    protected OnUpdateListener mListener;
    private List<WidgetItemBean> mDataCache = new ArrayList<>();

    public AbsDataManager(OnUpdateListener listener) {
        mListener = listener;
    }

    public List<WidgetItemBean> getDataCache() {
        return mDataCache;
    }

    public abstract List<WidgetItemBean> generateTempList(HomeBean homeBean);

    @Override
    public void onDeviceChanged(DeviceBean device) {
        // Reports the switch state before the online state for each change.
        mListener.onSwitchStatusUpdate(device.devId, device.switchOn());
        mListener.onStatusChanged(device.devId, device.online);
    }

    public void analysis(HomeBean homeBean) {
        mDataCache = generateTempList(homeBean);
        TuyaHomeSdk.getDataInstance().registerDeviceListener(this);
    }

    public boolean operate(ShortcutCommandBean bean) {
        // Only ids in the cache are published; an unknown id returns false without a cloud call.
        if (find(bean.getId()) == null) {
            return false;
        }
        // Data point 1 carries the switch value, and only an error reaches the listener, as a
        // toast message.
        TuyaHomeSdk.getDataInstance().publishDps(bean.getId(), Collections.singletonMap("1", bean.switchOn()), (result, error) -> {
            if (error != null) {
                mListener.onOperateNotifyToast(error);
            }
        });
        return true;
    }

    public boolean updateOnlineStatus(String id, boolean online) {
        WidgetItemBean item = find(id);
        // Records are immutable, so a copy with the one field changed is swapped in.
        return item != null && replace(item, new WidgetItemBean(id, item.name(), item.iconUrl(), online, item.switchOn()));
    }

    public boolean updateSwitchStatus(String id, boolean on) {
        WidgetItemBean item = find(id);
        return item != null && replace(item, new WidgetItemBean(id, item.name(), item.iconUrl(), item.online(), on));
    }

    private WidgetItemBean find(String id) {
        return mDataCache.stream().filter(item -> item.id().equals(id)).findFirst().orElse(null);
    }

    // True when the item changed.
    private boolean replace(WidgetItemBean item, WidgetItemBean changed) {
        // Example: setting online true on a row that is already online still writes the row but
        // returns false, so a redraw can be skipped.
        mDataCache.set(mDataCache.indexOf(item), changed);
        return !item.equals(changed);
    }
}
