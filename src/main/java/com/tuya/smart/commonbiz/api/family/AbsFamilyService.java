/*
 * Tracks the current home. requestCurrentFamilyInfo queries the home list and takes the first
 * home, or id 0 on an error or an empty list. It swaps the shared TuyaHome when that id differs,
 * then answers the getter and after it every registered shift observer.
 */
package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.*;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.*;

// The family service over the home SDK; the current home is the user's first, or 0.
public abstract class AbsFamilyService {

    private final List<OnFamilyChangeObserver> mObservers = new ArrayList<>();
    /**
     * Points at home 0 until the first requestCurrentFamilyInfo result replaces it.
     */
    private TuyaHome mHome = TuyaHomeSdk.newHomeInstance(0);

    public TuyaHome getTuyaHome() {
        return mHome;
    }

    public long getCurrentHomeId() {
        return mHome.homeId;
    }

    public void getHomeDetail(ITuyaHomeResultCallback callback, boolean refresh) {
        TuyaHomeSdk.getDataInstance().getHomeDetail(mHome, callback);
    }

    public void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter) {
        TuyaHomeSdk.getDataInstance().queryHomeList((homes, error) -> {
            long id = error == null && !homes.isEmpty() ? homes.get(0).id() : 0;
            String name = id == 0 ? null : homes.get(0).getName();
            // A shift is only a change of id: with mHome at 0 and first home 7, shift is true,
            // while a repeat query that returns 7 again calls the getter but no observer.
            boolean shift = id != mHome.homeId;
            if (shift) {
                mHome = TuyaHomeSdk.newHomeInstance(id);
            }
            getter.onCurrentFamilyInfoGet(id, name);
            if (shift) {
                // Iterates over a copy, so an observer may register or unregister inside its
                // callback without breaking the loop.
                new ArrayList<>(mObservers).forEach(observer -> observer.onFamilyShift(id, name));
            }
        });
    }

    public void registerFamilyShiftObserver(OnFamilyChangeObserver observer) {
        mObservers.add(observer);
    }

    public void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer) {
        mObservers.remove(observer);
    }
}
