/*
 * View that LoginWithPhonePresenter drives: the presenter reads the phone and code from it,
 * reports each result through modelResult with a header code, and pushes country choices to it.
 */
package com.tuya.smart.login.base.view;

import android.content.Intent;

import com.tuya.smart.android.mvp.bean.Result;

public interface ILoginWithPhoneView {

    void modelResult(int headerCode, Result result);

    void checkValidateCode();

    String getPhone();

    String getValidateCode();

    void enableGetValidateCode();

    void disableGetValidateCode();

    void setCountdown(int countdown);

    void setCountry(String name, String code, boolean otherUpdate);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
