/*
 * Told the new home id and name after the current home changes.
 */
package com.tuya.smart.commonbiz.api.family;

public interface OnFamilyChangeObserver {

    void onFamilyShift(long id, String name);
}
