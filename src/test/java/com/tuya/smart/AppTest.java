/*
 * Drives the app end to end under Robolectric against TuyaHomeSdk's data instance, covering the
 * login screens, the home list and the launcher widget. Helpers open an activity, find views by
 * child index, click and type, then run the main looper so that queued callbacks finish before
 * asserting. Most assertions compare the text that show flattens from a view tree.
 */
package com.tuya.smart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.appwidget.AppWidgetManager;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.HomeActivity;
import com.tuya.smart.login.*;
import com.tuya.smart.luncherwidget.ShortcutWidgetProvider;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

import unnamed.MicroServiceManager;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final TuyaHomeSdk mCloud = TuyaHomeSdk.getDataInstance();
    private ActivityController<? extends Activity> mActivity;
    private ViewGroup mScreen;

    private static void idle() {
        // Runs the tasks queued on the main looper, so callbacks posted there complete before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The texts that the view shows, and "on" for a switch that is on.
    private static String show(View view) {
        // Example: a Log in button adds "Log in|", and a checked Switch with no text adds "|on|".
        String text = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        text += view instanceof CompoundButton && ((CompoundButton) view).isChecked() ? "on|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += show(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    private void tap(int... path) {
        View view = mScreen;
        for (int index : path) {
            // Each index picks a child of the previous view: on the home screen, tap(1, 1) is the
            // switch in the second row.
            view = ((ViewGroup) view).getChildAt(index);
        }
        view.performClick();
        idle();
    }

    private void type(int index, String text) {
        ((TextView) mScreen.getChildAt(index)).setText(text);
    }

    private void open(Class<? extends Activity> type, Intent intent) {
        mActivity = Robolectric.buildActivity(type, intent).setup();
        // The first child of the content frame is the root layout that the activity set.
        mScreen = (ViewGroup) ((ViewGroup) mActivity.get().findViewById(android.R.id.content)).getChildAt(0);
        idle();
    }

    private String started() {
        // Fails with an exception when no activity was started.
        return shadowOf(mActivity.get()).getNextStartedActivity().getComponent().getClassName();
    }

    // The login screen: 0 country, 1 phone, 2 code, 3 get-code label, 4 login button.
    private void login(String mode) {
        open(LoginActivity.class, new Intent().putExtra("mode", mode));
    }

    private void code(String country, String phone) {
        type(1, phone);
        tap(3);
        // Reads the code issued for the phone with spaces removed, so "1 2345" looks up "12345".
        type(2, mCloud.readSms(country, phone.replace(" ", "")));
    }

    private void waitForLabel(String text) throws InterruptedException {
        // Polls up to 50 times at 100 ms, about five seconds, running the looper each round so the
        // countdown can tick.
        for (int i = 0; i < 50 && !show(mScreen.getChildAt(3)).equals(text); i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(text, show(mScreen.getChildAt(3)));
    }

    private void signIn(String phone) {
        // Signs a user in directly through the cloud, with no screen, for tests that need one
        // already logged in.
        mCloud.sendVerifyCode("86", phone, (r, e) -> mCloud.loginWithPhoneCode("86", phone, mCloud.readSms("86", phone), (u, f) -> { }));
        idle();
    }

    @Test
    public void startOpensLoginWithItsViews() {
        // Uses the launcher intent, so the manifest has to make LoginActivity the launch activity.
        open(LoginActivity.class, mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName()));
        System.out.println(show(mScreen));
        assertEquals("China +86|||Get code|Log in|", show(mScreen));
    }

    @Test
    public void typingStripsPhoneSpacesAndEnablesLogin() {
        login(null);
        code("86", "1 2345");
        // Full alpha marks the login button as enabled once phone and code are set; clearing the
        // code drops it to 0.6.
        assertEquals(1.0f, mScreen.getChildAt(4).getAlpha(), 0);
        type(2, "");
        assertEquals(0.6f, mScreen.getChildAt(4).getAlpha(), 0);
    }

    @Test
    public void getCodeCountsDownOnceThenOffersItAgain() throws InterruptedException {
        login(null);
        code("86", "12345");
        // After a code is sent, the label shows the seconds left, first 59s.
        waitForLabel("59s|");
        tap(3);
        assertEquals("The phone number is not correct", ShadowToast.getTextOfLatestToast());
        // Sets the controller's index to 1 so the countdown finishes within a tick or so instead
        // of running its full length.
        ReflectionHelpers.setField(ReflectionHelpers.getField(mActivity.get(), "mController"), "index", 1);
        waitForLabel("Get code|");
    }

    @Test
    public void chosenCountryIsShownAndUsed() {
        login(null);
        tap(0);
        // The picker is started for a result, so the list activity is built from that request and
        // its result is fed back by hand.
        Intent request = shadowOf(mActivity.get()).getNextStartedActivityForResult().intent;
        CountryListActivity list = Robolectric.buildActivity(CountryListActivity.class, request).setup().get();
        shadowOf(list.getListView()).performItemClick(2);
        shadowOf(mActivity.get()).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        code("44", "12345");
        // The 6 is the length of the code field, so the code issued for country 44 has six
        // characters.
        assertEquals("United Kingdom +44| 6", show(mScreen.getChildAt(0)) + " " + ((TextView) mScreen.getChildAt(2)).length());
    }

    @Test
    public void loginWithTheIssuedCodeOpensHome() {
        login(null);
        code("86", "12345");
        tap(4);
        // Also expects the stencil preference login_from to be 0; the default 1 would show if it
        // had never been written.
        assertEquals(HomeActivity.class.getName() + " 0", started() + " " + mApp.getSharedPreferences("stencil", Context.MODE_PRIVATE).getInt("login_from", 1));
    }

    @Test
    public void bindingSetsTheSignedInUsersPhone() {
        login("bind");
        // Bind mode needs a signed-in user whose phone the binding then sets.
        signIn("54321");
        code("86", "12345");
        tap(4);
        assertEquals("12345 true", mCloud.getUser().getMobile() + " " + mActivity.get().isFinishing());
    }

    @Test
    public void request11OpensHomeWhenOk() {
        login(null);
        // Feeds a result for request code 11 directly, without starting any activity first.
        shadowOf(mActivity.get()).callOnActivityResult(11, Activity.RESULT_OK, null);
        assertEquals(HomeActivity.class.getName(), started());
    }

    @Test
    public void stopKeepsTheSecondsLeft() throws InterruptedException {
        login(null);
        code("86", "12345");
        waitForLabel("59s|");
        // Stopping should pause the countdown, so after more than a second the controller still
        // holds 59.
        mActivity.stop();
        Thread.sleep(1200);
        assertEquals(59, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(mActivity.get(), "mController"), "index"));
    }

    private void home(int devices) {
        signIn("12345");
        for (int i = 0; i < devices; i++) {
            // Each pairing adds one device to home 1.
            mCloud.pairDevice(TuyaHomeSdk.newHomeInstance(1), (r, e) -> { });
        }
        open(HomeActivity.class, null);
    }

    @Test
    public void homeShowsARowPerDevice() {
        home(2);
        // One row per paired device, in pairing order, with Add device last.
        assertEquals("Switch 2||Switch 3||Add device|", show(mScreen));
    }

    @Test
    public void switchSetsTheOppositeValue() {
        home(2);
        tap(1, 1);
        assertEquals("Switch 2||Switch 3||on|Add device|", show(mScreen));
    }

    @Test
    public void deviceOpensInThePanel() {
        home(1);
        tap(0);
        // The panel is expected to open as a dialog titled with the device name.
        assertEquals("Switch 2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void addDevicePairsIntoTheCurrentHome() {
        home(0);
        tap(0);
        // With no devices, child 0 is Add device, and the device it pairs becomes the only row.
        assertEquals("Switch 2||Add device|", show(mScreen));
    }

    @After
    public void removeWidget() {
        // Runs after every test, so the static widget model is destroyed and the next test starts
        // from a new one.
        new ShortcutWidgetProvider().onDisabled(mApp);
    }

    private void widget() {
        signIn("12345");
        mCloud.pairDevice(TuyaHomeSdk.newHomeInstance(1), (r, e) -> { });
        // The second device is paired and then put into a group named Group.
        mCloud.pairDevice(TuyaHomeSdk.newHomeInstance(1), (r, e) -> mCloud.createGroup(1, "Group", "dev2"));
        idle();
        // Creating the widget triggers onUpdate, which makes the model request data.
        shadowOf(AppWidgetManager.getInstance(mApp)).createWidget(ShortcutWidgetProvider.class, R.layout.shortcut_widget);
        idle();
    }

    private String widgetText() {
        AppWidgetManager manager = AppWidgetManager.getInstance(mApp);
        // Reads the views of the single widget instance and makes them mScreen, so tap can reach
        // their rows.
        mScreen = (ViewGroup) shadowOf(manager).getViewFor(manager.getAppWidgetIds(new ComponentName(mApp, ShortcutWidgetProvider.class))[0]);
        return show(mScreen);
    }

    @Test
    public void widgetShowsGroupsThenDevices() {
        widget();
        // Groups come before devices, and each row shows its switch state.
        assertEquals("Home 12345|Group: off|Switch 2: off|Switch 3: off|", widgetText());
    }

    @Test
    public void tapSetsTheOppositeSwitch() {
        widget();
        widgetText();
        List<String> sent = new ArrayList<>();
        mCloud.registerDeviceListener(device -> sent.add(device.devId));
        // Tapping the first item row, the group, should publish to its member dev2 only and turn
        // both the group and Switch 2 on.
        tap(1, 0);
        assertEquals(List.of("dev2"), sent);
        assertEquals("Home 12345|Group: on|Switch 2: on|Switch 3: off|", widgetText());
    }

    @Test
    public void deviceChangesReachTheItems() {
        widget();
        // A device change from the cloud should reach its row without a new data request.
        mCloud.publishDps("dev3", Map.of("1", true), (r, e) -> { });
        idle();
        assertEquals("Home 12345|Group: off|Switch 2: off|Switch 3: on|", widgetText());
    }

    @Test
    public void homeChangesRebuildTheItems() {
        widget();
        mCloud.removeDevice("dev3");
        mCloud.dismissGroup(4);
        idle();
        assertEquals("Home 12345|Switch 2: off|", widgetText());
        signIn("54321");
        ((AbsFamilyService) MicroServiceManager.findServiceByInterface(AbsFamilyService.class.getName())).requestCurrentFamilyInfo((id, name) -> { });
        idle();
        assertEquals("Home 54321|", widgetText());
    }

    @Test
    public void disabledWidgetHearsNoMoreChanges() {
        widget();
        // onDisabled destroys the model, so later changes must leave the drawn views as they were.
        removeWidget();
        mCloud.removeDevice("dev3");
        idle();
        assertEquals("Home 12345|Group: off|Switch 2: off|Switch 3: off|", widgetText());
    }
}
