/*
 * Loads the current home's devices for HomeActivity. It asks the family service, found by name in
 * MicroServiceManager, for the current home, fetches that home's detail and maps each device to a
 * row bean. Switching and pairing call the cloud and reload the list when it answers.
 */
package unnamed;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.HomeActivity;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.panel.DevicePanel;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.*;

public class HomepagePresenter {

    private final HomeActivity mActivity;
    /**
     * The lookup runs at construction, so LoginApplication has to register the service first; an
     * unregistered name leaves this null.
     */
    private final AbsFamilyService mFamilyService = (AbsFamilyService) MicroServiceManager.findServiceByInterface(AbsFamilyService.class.getName());

    public HomepagePresenter(HomeActivity activity) {
        mActivity = activity;
    }

    public void load() {
        // The detail comes from the service's home, which the request has already swapped if the
        // first home changed.
        mFamilyService.requestCurrentFamilyInfo((id, name) -> TuyaHomeSdk.getDataInstance().getHomeDetail(mFamilyService.getTuyaHome(), (home, error) -> {
            List<HomeItemUIBean> beans = new ArrayList<>();
            // A null home, as after an error, shows an empty list.
            for (DeviceBean device : home == null ? new ArrayList<DeviceBean>() : home.devices()) {
                beans.add(new HomeItemUIBean(device.devId, device.name, device.online, device.switchOn()));
            }
            mActivity.showDevices(beans);
        }));
    }

    // The devices are shown again after it, so a failed switch keeps its state.
    public void onSwitchChanged(HomeItemUIBean bean) {
        if (bean == null) {
            return;
        }
        // Sends the opposite of the shown state on data point 1.
        TuyaHomeSdk.getDataInstance().publishDps(bean.devId(), Collections.singletonMap("1", !bean.switchOn()), (result, error) -> {
            if (error != null) {
                ToastUtil.showToast(mActivity, error);
            }
            load();
        });
    }

    public void onDeviceClicked(HomeItemUIBean bean) {
        if (bean.online()) {
            DevicePanel.open(mActivity, bean.devId());
        } else {
            ToastUtil.showToast(mActivity, "The device is offline");
        }
    }

    public void onAddDevice() {
        TuyaHomeSdk.getDataInstance().pairDevice(mFamilyService.getTuyaHome(), (device, error) -> load());
    }
}
