/*
 * Builds the list of home devices and groups shown by a launcher widget and keeps it current. A
 * group data manager and a device data manager each turn the home bean into widget items. Results
 * go out as handler messages through resultSuccess with the MSG_ codes. Device-service events,
 * family shifts and manager notices all lead to dataUpdate, which analyses the loaded home or
 * requests it. Shortcut commands go to the managers; when the home or the target is not loaded,
 * the command is parked and replayed by the home-detail callback. The constructor registers
 * listeners that onDestroy removes.
 */
package com.tuya.smart.luncherwidget.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.luncherwidget.bean.ShortcutCommandBean;
import com.tuya.smart.luncherwidget.bean.WidgetItemBean;
import com.tuya.smart.luncherwidget.manager.AbsDataManager;
import com.tuya.smart.luncherwidget.manager.OnUpdateListener;
import com.tuya.smart.luncherwidget.manager.WifiDeviceDataManager;
import com.tuya.smart.luncherwidget.manager.WifiGroupDataManager;
import com.tuya.smart.luncherwidget.utils.IconDataManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.MicroServiceManager;

public class ShortcutModel extends BaseModel implements IShortcutModel {

    public static final String TAG = "WidgetShortcutModel";

    /**
     * Message codes passed to resultSuccess; the receiving handler tells results apart by these
     * values.
     */
    public static final int MSG_NONE_FAMILY = 9123;

    public static final int MSG_UPDATE_FAMILY_NAME = 9124;

    public static final int MSG_UPDATE_FAMILY_DEVICE = 9125;

    public static final int MSG_SHOW_TOAST = 9126;


    /**
     * Shared by every getHomeDetail call here. It refreshes the items, then replays the parked
     * command once and clears it. Errors are ignored.
     */
    private ITuyaHomeResultCallback mITuyaHomeResultCallback = new ITuyaHomeResultCallback() {
        @Override
        public void onSuccess(HomeBean bean) {
            dataUpdate();
            if (commandBean != null) {
                operate(commandBean);
                commandBean = null;
            }
        }

        @Override
        public void onError(String errorCode, String errorMsg) {

        }
    };

    /**
     * Receives changes from the data managers. Online and switch changes take the targeted update
     * paths, while list changes run a full dataUpdate.
     */
    private OnUpdateListener mOnUpdateListener = new OnUpdateListener() {
        @Override
        public void onStatusChanged(String devId, boolean online) {
            updateOnlineStatus(devId, online);
        }

        @Override
        public void onOperateNotifyToast(String msg) {
            resultSuccess(MSG_SHOW_TOAST, msg);
        }

        @Override
        public void onNotifyListDataChanged() {
            dataUpdate();
        }

        @Override
        public void onSwitchStatusUpdate(String devId, boolean on) {
            updateSwitchStatus(devId, on);
        }
    };

    /**
     * Every device, group or share event runs a full dataUpdate instead of patching single items.
     */
    private OnDeviceServiceListener onDeviceServiceListener = new OnDeviceServiceListener() {

        @Override
        public void onGroupDissolved(long groupId) {
            Log.d(TAG, "onGroupDissolved() called with: groupId = [" + groupId + "]");
            dataUpdate();
        }

        @Override
        public void onDeviceAdd(String devId) {
            dataUpdate();
        }

        @Override
        public void onDeviceRemoved(String devId) {
            Log.d(TAG, "onDeviceRemoved() called with: devId = [" + devId + "]");
            dataUpdate();
        }

        @Override
        public void onGroupNameChanged(long groupId, String newName) {
            Log.d(TAG, "onGroupNameChanged() called with: groupId = [" + groupId + "], newName = [" + newName + "]");
            dataUpdate();
        }

        @Override
        public void onDeviceNameChanged(String devId, String newName) {
            Log.d(TAG, "onDeviceNameChanged() called with: devId = [" + devId + "], newName = [" + newName + "]");
            dataUpdate();
        }

        @Override
        public void onGroupAdd(long groupId) {
            Log.d(TAG, "onGroupAdd() called with: groupId = [" + groupId + "]");
            dataUpdate();
        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> deviceBeans) {
            Log.d(TAG, "onShareDeviceChanged() called with: deviceBeans = [" + deviceBeans + "]");
            dataUpdate();
        }

        @Override
        public void onShareGroupChanged(List<GroupBean> groupBeans) {
            Log.d(TAG, "onShareGroupChanged() called with: groupBeans = [" + groupBeans + "]");
            dataUpdate();
        }

        @Override
        public void onShareFamilyRemoved() {
            Log.d(TAG, "onShareFamilyRemoved() called");
            dataUpdate();
        }
    };

    private OnFamilyChangeObserver observer = new OnFamilyChangeObserver() {
        @Override
        public void onFamilyShift(long id, String name) {
            Log.d(TAG, "onFamilyShift() called with: familyId = [" + id + "], familyName = [" + name + "]");
            // A family id of 0 is reported as MSG_NONE_FAMILY without loading any data.
            if (id == 0) {
                resultSuccess(MSG_NONE_FAMILY, null);
            } else {
                dataUpdate();
            }
        }
    };


    /**
     * Returned by getWidgetItemDataCache and refilled on each call.
     */
    private List<WidgetItemBean> mDataList = new ArrayList<>();
    /**
     * The order fixes the item order: group items come before device items.
     */
    private List<AbsDataManager> mDataManagerList = new ArrayList<>();
    private AbsFamilyService mFamilyService;
    private AbsDeviceService mDeviceService;
    /**
     * The command waiting for the home to load; a later command replaces an earlier one.
     */
    private ShortcutCommandBean commandBean;

    /**
     * Either service may be missing. In that case its listener is not registered, and the data
     * methods return early.
     */
    public ShortcutModel(Context context, SafeHandler handler) {
        super(context, handler);
        mDataManagerList.add(new WifiGroupDataManager(mOnUpdateListener));
        mDataManagerList.add(new WifiDeviceDataManager(mOnUpdateListener));
        mDeviceService = (AbsDeviceService) MicroServiceManager.findServiceByInterface(AbsDeviceService.class.getName());
        mFamilyService = (AbsFamilyService) MicroServiceManager.findServiceByInterface(AbsFamilyService.class.getName());
        if (mDeviceService != null) {
            mDeviceService.registerDeviceServiceListener(onDeviceServiceListener);
        }
        if (mFamilyService != null) {
            mFamilyService.registerFamilyShiftObserver(observer);
        }
    }

    /**
     * With no home bean loaded, it requests one, and the success callback calls dataUpdate again.
     * MSG_UPDATE_FAMILY_NAME is sent only when the home name differs from the widget's current
     * title.
     */
    private void dataUpdate() {
        if (mFamilyService == null) {
            return;
        }
        HomeBean item = mFamilyService.getTuyaHome().getHomeBean();
        Log.d(TAG, "dataUpdate: homeBean =  " + item);
        if (item == null) {
            requestData();
            return;
        }
        String currentTitle = IconDataManager.getInstance().getWidgetTitle();
        Log.i(TAG, "dataUpdate: currentTitle = " + currentTitle + ",other = " + item.getName());
        if (!TextUtils.equals(currentTitle, item.getName())) {
            resultSuccess(MSG_UPDATE_FAMILY_NAME, item.getName());
        }
        analysisData(item);
    }

    /**
     * Each manager parses the whole home, then a single MSG_UPDATE_FAMILY_DEVICE message signals
     * that all of them are done.
     */
    private void analysisData(HomeBean homeBean) {
        for (AbsDataManager dataManager : mDataManagerList) {
            dataManager.analysis(homeBean);
        }
        resultSuccess(MSG_UPDATE_FAMILY_DEVICE, null);
    }

    /**
     * Compares each manager's cached list with a freshly generated one, position by position. It
     * returns true at the first difference in size, switch state, online state, name, icon URL or
     * id. For example, same-size lists whose first item differs only in online state give true.
     * Any exception during the comparison also counts as changed.
     */
    private boolean isDataUpdate(HomeBean homeBean) {
        for (AbsDataManager dataManager : mDataManagerList) {
            List<WidgetItemBean> cacheList = dataManager.getDataCache();
            List<WidgetItemBean> tempList = dataManager.generateTempList(homeBean);
            try {
                if (cacheList.size() != tempList.size()) {
                    return true;
                }
                for (int i = 0, cacheSize = cacheList.size(); i < cacheSize; i++) {
                    WidgetItemBean cacheItem = cacheList.get(i);
                    WidgetItemBean tempItem = tempList.get(i);
                    if (cacheItem.isSwitchOn() != tempItem.isSwitchOn()) {
                        return true;
                    }
                    if (cacheItem.isOnline() != tempItem.isOnline()) {
                        return true;
                    }
                    if (!TextUtils.equals(cacheItem.getName(), tempItem.getName())) {
                        return true;
                    }
                    if (!TextUtils.equals(cacheItem.getIconUrl(), tempItem.getIconUrl())) {
                        return true;
                    }
                    if (!TextUtils.equals(cacheItem.getId(), tempItem.getId())) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return false;
    }

    @Override
    public List<WidgetItemBean> getWidgetItemDataCache() {
        mDataList.clear();
        for (AbsDataManager dataManager : mDataManagerList) {
            mDataList.addAll(dataManager.getDataCache());
        }
        return mDataList;
    }

    @Override
    public void requestData() {
        if (mFamilyService == null) {
            return;
        }
        Log.i(TAG, "requestData: currentHomeId =  " + mFamilyService.getCurrentHomeId());
        // A current home id of 0 means the family must be resolved first; otherwise the home
        // detail is fetched directly.
        if (mFamilyService.getCurrentHomeId() == 0) {
            requestHomeId();
        } else {

            mFamilyService.getHomeDetail(mITuyaHomeResultCallback, true);
        }
    }

    private void requestHomeId() {
        if (mFamilyService == null) {
            return;
        }
        mFamilyService.requestCurrentFamilyInfo(new OnCurrentFamilyGetter() {
            @Override
            public void onCurrentFamilyInfoGet(long id, String name) {
                Log.d(TAG, "onCurrentFamilyInfoGet() called with: id = [" + id + "], name = [" + name + "]");
                // Checks the service's current home id again instead of using the id passed in, so
                // the detail request uses the id the service now holds.
                if (mFamilyService.getCurrentHomeId() == 0) {
                    resultSuccess(MSG_NONE_FAMILY, null);
                } else {
                    mFamilyService.getHomeDetail(mITuyaHomeResultCallback, true);
                }
            }
        });
    }

    /**
     * If a manager handled the command, the home is loaded and the id resolves to a device or a
     * group, it is done. Otherwise the command is kept and the home reloaded so the callback
     * replays it. Only the latest pending command is kept.
     */
    @Override
    public void operate(ShortcutCommandBean bean) {
        // True when some manager accepted the command; later managers are not asked.
        boolean hasCache = false;
        for (AbsDataManager dataManager : mDataManagerList) {
            if (dataManager.operate(bean)) {
                hasCache = true;
                break;
            }
        }

        if (mFamilyService == null) {
            return;
        }
        HomeBean item = mFamilyService.getTuyaHome().getHomeBean();

        // The id is checked against the SDK's device data and, failing that, against the home's
        // group ids as strings. For example, "1234" matches the group whose id is 1234.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getId());

        if (hasCache && item != null && (deviceBean != null
                || item.groups().stream().anyMatch(group -> bean.getId().equals(String.valueOf(group.id()))))) {
            commandBean = null;
        } else {
            commandBean = bean;
            // Reloads the home, passing false here where requestData passes true. The success
            // callback then runs operate again with the parked command.
            mFamilyService.getHomeDetail(mITuyaHomeResultCallback, false);
        }
    }

    @Override
    public void updateOnlineStatus(String devId, boolean online) {
        boolean update = false;
        for (AbsDataManager dataManager : mDataManagerList) {
            if (dataManager.updateOnlineStatus(devId, online)) {
                update = true;
                break;
            }
        }
        Log.i(TAG, "updateOnlineStatus: hasUpdate = " + update);
        if (update) {
            resultSuccess(MSG_UPDATE_FAMILY_DEVICE, null);
        }

    }

    @Override
    public void updateSwitchStatus(String devId, boolean on) {

        boolean update = false;
        for (AbsDataManager dataManager : mDataManagerList) {
            if (dataManager.updateSwitchStatus(devId, on)) {
                update = true;
                break;
            }
        }
        Log.i(TAG, "updateSwitchStatus: hasUpdate = " + update);
        if (update) {
            resultSuccess(MSG_UPDATE_FAMILY_DEVICE, null);
        }
    }

    @Override
    public void onDestroy() {
        if (mDeviceService != null) {
            mDeviceService.unregisterDeviceServiceListener(onDeviceServiceListener);
        }
        if (mFamilyService != null) {
            mFamilyService.unRegisterFamilyShiftObserver(observer);
        }
    }
}
