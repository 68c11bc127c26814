/*
 * Callbacks a data manager uses to report status changes, operate errors and list changes.
 */
package com.tuya.smart.luncherwidget.manager;

public interface OnUpdateListener {

    void onStatusChanged(String devId, boolean online);

    void onOperateNotifyToast(String msg);

    void onNotifyListDataChanged();

    void onSwitchStatusUpdate(String devId, boolean on);
}
