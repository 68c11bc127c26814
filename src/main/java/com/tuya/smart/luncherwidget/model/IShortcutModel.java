/*
 * Lets the widget fetch data, read cached items, send a switch command, apply status updates and
 * release the model on destroy.
 */
package com.tuya.smart.luncherwidget.model;

import com.tuya.smart.luncherwidget.bean.*;

import java.util.List;

public interface IShortcutModel {

    List<WidgetItemBean> getWidgetItemDataCache();

    void requestData();

    void operate(ShortcutCommandBean bean);

    void updateOnlineStatus(String devId, boolean online);

    void updateSwitchStatus(String devId, boolean on);

    void onDestroy();
}
