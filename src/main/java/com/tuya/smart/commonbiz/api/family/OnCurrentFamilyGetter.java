/*
 * Receives the current home id and name; id 0 comes with a null name.
 */
package com.tuya.smart.commonbiz.api.family;

public interface OnCurrentFamilyGetter {

    void onCurrentFamilyInfoGet(long id, String name);
}
