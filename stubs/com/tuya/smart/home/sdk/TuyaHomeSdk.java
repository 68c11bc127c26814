// Stand-in for the home SDK: an in-memory cloud per app start, with callbacks posted to the main
// looper. removeDevice, createGroup and dismissGroup play what happens outside the app.
package com.tuya.smart.home.sdk;

import android.os.*;
import android.util.Log;

import com.tuya.smart.home.sdk.bean.*;
import com.tuya.smart.sdk.bean.*;

import java.util.*;
import java.util.function.*;
import java.util.stream.*;

public class TuyaHomeSdk {

    public interface HomeListener {

        void onDeviceAdd(String devId);

        void onDeviceRemoved(String devId);

        void onGroupAdd(long groupId);

        void onGroupDissolved(long groupId);
    }

    public interface DeviceListener {

        void onDeviceChanged(DeviceBean device);
    }

    private static TuyaHomeSdk sCloud;
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, User> mUsers = new HashMap<>();
    private final Map<User, HomeBean> mHomes = new HashMap<>();
    private final Set<HomeListener> mHomeListeners = new LinkedHashSet<>();
    private final Set<DeviceListener> mDeviceListeners = new LinkedHashSet<>();
    private User mUser;
    private long mNextId = 1;

    /**
     * Takes no arguments, unlike the real init(Application), and each call starts a fresh cloud
     * with no users, homes or listeners.
     */
    public static void init() {
        sCloud = new TuyaHomeSdk();
    }

    /**
     * Returns the same object as getDataInstance here, while the real SDK returns separate user
     * and data managers.
     */
    public static TuyaHomeSdk getUserInstance() {
        return sCloud;
    }

    public static TuyaHomeSdk getDataInstance() {
        return sCloud;
    }

    public static TuyaHome newHomeInstance(long homeId) {
        return new TuyaHome(homeId);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static <T> void answer(BiConsumer<T, String> callback, T result, String error) {
        post(() -> callback.accept(result, error));
    }

    // Texts a new 6-digit code to a phone of 5 to 15 digits.
    public void sendVerifyCode(String countryCode, String phone, BiConsumer<Void, String> callback) {
        boolean valid = phone != null && phone.matches("\\d{5,15}");
        if (valid) {
            mCodes.put(countryCode + " " + phone, String.valueOf(100000 + new Random().nextInt(900000)));
            Log.i("TuyaHomeSdk", "SMS to +" + countryCode + " " + phone + ": " + readSms(countryCode, phone));
        }
        answer(callback, null, valid ? null : "Invalid phone number");
    }

    // What the phone shows: its code while unused, or null.
    public String readSms(String countryCode, String phone) {
        return mCodes.get(countryCode + " " + phone);
    }

    // A new user gets one home.
    public void loginWithPhoneCode(String countryCode, String phone, String code, BiConsumer<User, String> callback) {
        String key = countryCode + " " + phone;
        String error = useCode(key, code);
        if (error == null && !mUsers.containsKey(key)) {
            mUsers.put(key, new User(phone));
            mHomes.put(mUsers.get(key), new HomeBean(mNextId++, "Home " + phone, new ArrayList<>(), new ArrayList<>()));
        }
        mUser = error == null ? mUsers.get(key) : mUser;
        answer(callback, mUser, error);
    }

    public void bindMobile(String countryCode, String phone, String code, BiConsumer<Void, String> callback) {
        answer(callback, null, mUser == null ? "Not signed in" : useCode(countryCode + " " + phone, code));
    }

    private String useCode(String key, String code) {
        return code != null && code.equals(mCodes.get(key)) && mCodes.remove(key) != null ? null : "Wrong verification code";
    }

    public User getUser() {
        return mUser;
    }

    public void saveUser(User user) {
        mUser = user;
    }

    public void queryHomeList(BiConsumer<List<HomeBean>, String> callback) {
        // Gives at most the one home made at sign-up, while a real account can list several homes.
        answer(callback, mHomes.containsKey(mUser) ? List.of(mHomes.get(mUser)) : List.of(), mUser == null ? "Not signed in" : null);
    }

    private HomeBean findHome(long homeId) {
        return mHomes.values().stream().filter(home -> home.id() == homeId).findFirst().orElse(null);
    }

    /**
     * Is called on the SDK with the home passed in here, while the real SDK calls getHomeDetail on
     * the home instance itself.
     */
    public void getHomeDetail(TuyaHome home, BiConsumer<HomeBean, String> callback) {
        HomeBean bean = findHome(home.homeId);
        post(() -> callback.accept(home.mHomeBean = bean, bean == null ? "No such home" : null));
    }

    // Pairs a new switch into the home.
    public void pairDevice(TuyaHome home, BiConsumer<DeviceBean, String> callback) {
        HomeBean bean = findHome(home.homeId);
        DeviceBean device = bean == null ? null : new DeviceBean("dev" + mNextId, "Switch " + mNextId++, "switch.png");
        if (device != null) {
            bean.devices().add(device);
            notifyHome(l -> l.onDeviceAdd(device.devId));
        }
        answer(callback, device, device == null ? "No such home" : null);
    }

    public void removeDevice(String devId) {
        mHomes.values().forEach(home -> home.devices().removeIf(device -> device.devId.equals(devId)));
        notifyHome(l -> l.onDeviceRemoved(devId));
    }

    public void createGroup(long homeId, String name, String... devIds) {
        GroupBean group = new GroupBean(mNextId++, name, Stream.of(devIds).map(this::getDeviceBean).collect(Collectors.toList()));
        findHome(homeId).groups().add(group);
        notifyHome(l -> l.onGroupAdd(group.id()));
    }

    public void dismissGroup(long groupId) {
        mHomes.values().forEach(home -> home.groups().removeIf(group -> group.id() == groupId));
        notifyHome(l -> l.onGroupDissolved(groupId));
    }

    public DeviceBean getDeviceBean(String devId) {
        return devices().filter(device -> device.devId.equals(devId)).findFirst().orElse(null);
    }

    private Stream<DeviceBean> devices() {
        return mHomes.values().stream().flatMap(home -> home.devices().stream());
    }

    // Sets the data points of the device, or of the group's members, that are online; fails when none is.
    public void publishDps(String id, Map<String, Object> dps, BiConsumer<Void, String> callback) {
        Stream<DeviceBean> members = mHomes.values().stream().flatMap(home -> home.groups().stream())
                .filter(group -> id.equals(String.valueOf(group.id()))).flatMap(group -> group.members().stream());
        List<DeviceBean> online = Stream.concat(devices().filter(device -> device.devId.equals(id)), members)
                .filter(device -> device.online).collect(Collectors.toList());
        online.forEach(device -> {
            device.dps.putAll(dps);
            notifyDevice(device);
        });
        answer(callback, null, online.isEmpty() ? "Device offline" : null);
    }

    public void registerHomeListener(HomeListener listener) {
        mHomeListeners.add(listener);
    }

    public void unregisterHomeListener(HomeListener listener) {
        mHomeListeners.remove(listener);
    }

    public void registerDeviceListener(DeviceListener listener) {
        mDeviceListeners.add(listener);
    }

    private void notifyDevice(DeviceBean device) {
        post(() -> new ArrayList<>(mDeviceListeners).forEach(l -> l.onDeviceChanged(device)));
    }

    private void notifyHome(Consumer<HomeListener> event) {
        post(() -> new ArrayList<>(mHomeListeners).forEach(event));
    }
}
