/*
 * Holds one device row's id, name, online flag and switch state.
 */
package com.tuya.smart.homepage.view.bean;

public record HomeItemUIBean(String devId, String name, boolean online, boolean switchOn) {
}
