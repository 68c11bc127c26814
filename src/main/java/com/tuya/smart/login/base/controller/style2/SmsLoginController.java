/*
 * Drives an SMS or phone login form rendered from a Mist template. Field edits, focus flags,
 * country and countdown values all go into one concurrent map, which also serves as template
 * state. initialState picks the presenter from the biz data "mode" and merges that map back into a
 * rebuilt template. Taps go to the presenter to request a code or log in, and the presenter
 * reports back through modelResult. A one-second scheduled task runs the code-request countdown
 * and updates the label on the UI thread.
 */
package com.tuya.smart.login.base.controller.style2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.node.text.MistTextView;
import com.tuya.android.mist.flex.node.textfield.MistTextFieldView;
import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.android.mist.util.UiThreadUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.ILoginHelperView;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;
import com.tuyasmart.stencil.utils.ActivityUtils;
import com.tuyasmart.stencil.utils.PreferencesUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.LoginNavigator;
import unnamed.LoginWithPhonePresenter;
import unnamed.PhoneLoginPresenter;
import unnamed.ProgressUtils;
import unnamed.ToastUtil;

public class SmsLoginController extends ItemController implements ILoginHelperView, ILoginWithPhoneView {


    private Activity mActivity;
    private Context mContext;
    private ScheduledThreadPoolExecutor mExecutor;
    /**
     * Written by UI event handlers and by the countdown thread, hence the concurrent map. Keys
     * used here include "username", "validateCode", "isEnable", "isGetEnable", "get",
     * "validateCodeFocus", "countryName" and "countryCode".
     */
    private Map mUpdateState = new ConcurrentHashMap();
    /**
     * Seconds left in the countdown. It is set back to 60 when the countdown ends or fetching is
     * re-enabled.
     */
    private int index = 60;
    private LoginWithPhonePresenter mLoginWithPhonePresenter;
    private MistTextView mTextView;

    private View onLoginButtonView;

    /**
     * Each tick decrements index and shows "Ns". When index is already 0 it stops the executor and
     * restores the prompt. Starting from 60, the first tick runs with no delay and shows "59s",
     * and the 60th shows "0s". The tick after that stops the executor.
     */
    private Runnable executorRunnable = new Runnable() {
        @Override
        public void run() {
            if (index > 0) {
                index--;
                mUpdateState.put("isGetEnable",false);
                mUpdateState.put("get",index+ "s");
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Updates the text view captured in onGetValidateCode if there is one.
                        // Otherwise it pushes the whole state map to the template, whose "get" key
                        // holds the same label.
                        if(null!=mTextView) {
                            mTextView.setText(index + "s");
                            mTextView.requestLayout();
                        } else {
                            updateState(mUpdateState);
                        }
                    }
                });
            } else {
                // shutdownNow from inside the running task stops further ticks. Setting the field
                // to null lets disableGetValidateCode start a new executor later.
                mExecutor.shutdownNow();
                mExecutor = null;
                index = 60;
                mUpdateState.put("isGetEnable",true);
                mUpdateState.put("get",mContext.getString(R.string.login_reget_code));
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(null!=mTextView) {
                            mTextView.setText(Html.fromHtml("<u>" + mContext.getString(R.string.ty_get_validate_code) + "</u>"));
                        } else {
                            updateState(mUpdateState);
                        }
                    }
                });
            }
        }
    };

    public SmsLoginController(MistItem mistItem) {
        super(mistItem);
        mContext = mistItem.getMistContext().context;
        mActivity = (Activity) mContext;
    }

    /**
     * The presenter is only created here, and only when biz data is present. Later handlers that
     * call the presenter depend on this having run first.
     */
    @Override
    public TemplateObject initialState() {
        TemplateObject templateObject = new TemplateObject();
        if(mistItem.getBizData()!=null) {
            Map<String,Object> bizMap =( Map<String,Object>)mistItem.getBizData();
            if (TextUtils.equals("phone_smslogin", (String) bizMap.get("mode"))) {
                mLoginWithPhonePresenter = new LoginWithPhonePresenter(mistItem.getMistContext().context, this);
            } else {
                mLoginWithPhonePresenter = new PhoneLoginPresenter(mistItem.getMistContext().context, this);
            }
            templateObject.putAll(bizMap);
        }
        templateObject.put("validateCodeFocus",false);
        templateObject.put("ty_get_validate_code",mContext.getResources().getString(R.string.ty_get_validate_code));
        // Puts back the state gathered so far, so a rebuilt template keeps entered text, the
        // countdown label and the enabled flags.
        if(null!=mUpdateState&&mUpdateState.size()>0) {
            templateObject.putAll(mUpdateState);
        }
        return templateObject;
    }

    /**
     * The event param's "key" names the field. Spaces are removed only from the username, so "138
     * 0000 0000" is stored as "13800000000". After any event with a param, isEnable is recomputed
     * from the stored phone and code.
     */
    public void onChange(NodeEvent nodeEvent, Object param) {
        if (param != null) {
            String key = (String) ((Map) param).get("key");
            if(null!=nodeEvent.view && nodeEvent.view instanceof MistTextFieldView) {
                String v = ((MistTextFieldView) nodeEvent.view).getText().toString();
                if (key.equals("username")) {
                    if (v.contains(" ")) {
                        v = v.replace(" ", "");
                    }
                }
                mUpdateState.put(key, v);
            }

            String phone = (String) mUpdateState.get("username");
            String verifyCode = (String) mUpdateState.get("validateCode");

            // Login is enabled only when both phone and code are non-empty.
            boolean isEnable = false;
            if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(verifyCode)) {
                isEnable = true;
            }
            mUpdateState.put("isEnable",isEnable);
            // The button view is known only after onLoginButtonView has fired. A disabled button
            // is drawn at 0.6 alpha instead of 1.0.
            if(null!=onLoginButtonView) {
                onLoginButtonView.setBackgroundResource(R.drawable.login_bg_dark_blue_style2);
                onLoginButtonView.setAlpha(isEnable?1.0f:0.6f);
            }
        }
    }

    public void onLoginButtonView(NodeEvent nodeEvent, Object param) {
        onLoginButtonView = nodeEvent.view;
    }

    /**
     * A missing "isGetEnable" counts as enabled. The same toast is shown for an empty phone and
     * for a countdown that is still running. The flag is cleared right after the request, so
     * repeated taps do not send again before a result arrives.
     */
    public void onGetValidateCode(NodeEvent nodeEvent, Object param) {
        if(nodeEvent.view instanceof MistTextView) {
            mTextView = (MistTextView)nodeEvent.view;
            mTextView.setTextColor(0xFF4285F4);
        }
        String phone =(String) mUpdateState.get("username");
        Boolean isGetEnabled= (Boolean) mUpdateState.get("isGetEnable");
        if(null==isGetEnabled) {
            isGetEnabled = true;
        }
        if (TextUtils.isEmpty(phone)||!isGetEnabled) {
            ToastUtil.showToast(mContext, R.string.phone_number_is_not_correct);
        } else {
            mLoginWithPhonePresenter.requestValidateCode();
            mUpdateState.put("isGetEnable",false);
        }
    }

    public void enterCodeFocuse(NodeEvent nodeEvent, Object param) {
        mUpdateState.put("validateCodeFocus",true);
    }

    public void enterPhoneFocus(NodeEvent nodeEvent, Object param) {
        mUpdateState.put("validateCodeFocus",false);
    }

    public void selectCountryCode(NodeEvent nodeEvent, Object param) {
        mLoginWithPhonePresenter.selectCountryCode();
    }

    /**
     * Logs in only when onChange last set isEnable to true. A missing value counts as false.
     */
    public void onLogin(NodeEvent nodeEvent, Object param) {
        Boolean isEnable = (Boolean)mUpdateState.get("isEnable");
        if(null == isEnable) {
            isEnable = false;
        }
        if(isEnable) {
            mLoginWithPhonePresenter.login();
        }
    }

    @Override
    public void modelResult(int headerCode, Result result) {
        switch (headerCode) {
            case 12:
                disableGetValidateCode();
                break;
            case 13:
                resetGetValidateCode();
                ToastUtil.showToast(mContext, result.error);
                break;
            case 15:
                ProgressUtils.hideLoading();
                PreferencesUtil.set("login_from", 0);
                break;
            case 16:
                ProgressUtils.hideLoading();
                ToastUtil.showToast(mContext, result.error);
                break;
            case 1111:
                TuyaHomeSdk.getUserInstance().getUser().setMobile(getPhone());
                TuyaHomeSdk.getUserInstance().saveUser(TuyaHomeSdk.getUserInstance().getUser());
                ActivityUtils.back(mActivity);
                break;
            case 1112:
                ProgressUtils.hideLoading();
                ToastUtil.showToast(mContext, result.error);
                break;
            default:
                break;
        }
    }

    @Override
    public void checkValidateCode() {

    }

    @Override
    public String getPhone() {
        return (String)mUpdateState.get("username");
    }

    @Override
    public String getValidateCode() {
        return (String)mUpdateState.get("validateCode");
    }

    @Override
    public void finishActivity() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(int resId) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Stops any running countdown at once and resets it to 60, so the next code request starts a
     * full countdown.
     */
    @Override
    public void enableGetValidateCode() {
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
        index = 60;
        mUpdateState.put("isGetEnable",true);
    }

    @Override
    public void disableGetValidateCode() {
        // The null check keeps at most one countdown running. The first tick fires immediately,
        // then once per second.
        if (mExecutor == null) {
            mExecutor = new ScheduledThreadPoolExecutor(2);
            mExecutor.scheduleAtFixedRate(executorRunnable, 0, 1, TimeUnit.SECONDS);
        }
    }

    @Override
    public void setCountdown(int countdown) {

    }

    private void resetGetValidateCode() {
        mUpdateState.put("isGetEnable",true);
    }

    /**
     * When otherUpdate is false, the new country is pushed to the template immediately. Otherwise
     * it only waits in the state map.
     */
    @Override
    public void setCountry(String name, String code,boolean otherUpdate) {
        mUpdateState.put("countryName",name);
        mUpdateState.put("countryCode",code);
        if(!otherUpdate) {
            updateState(mUpdateState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 11 is handled here, navigating home on RESULT_OK. All other results go to
        // the presenter.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                LoginNavigator.navigateHome(mContext);
            }
            return;
        }
        mLoginWithPhonePresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stops the countdown but leaves index and "isGetEnable" as they were.
     */
    public void stop() {
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }
}
