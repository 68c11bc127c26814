/*
 * Holds one widget row's id, name, icon URL, online flag and switch state; the getters mirror the
 * record accessors for bean-style callers.
 */
package com.tuya.smart.luncherwidget.bean;

public record WidgetItemBean(String id, String name, String iconUrl, boolean online, boolean switchOn) {

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }
}
