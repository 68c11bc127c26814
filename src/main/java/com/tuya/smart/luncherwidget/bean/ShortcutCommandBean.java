package com.tuya.smart.luncherwidget.bean;

// The switch value to set, so that a replay sets the same value.
public record ShortcutCommandBean(String id, boolean switchOn) {

    public String getId() {
        return id;
    }
}
