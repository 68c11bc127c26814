/*
 * Builds the SMS login screen in code and hands each click and text change to SmsLoginController,
 * whose data lives in the MistItem state map. The children of mRoot are, in order, the country
 * label, the two text fields, the get-code label and the login button. After a country pick,
 * onActivityResult lets the controller update the state, then redraws the country label from it.
 */
package com.tuya.smart.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.*;
import android.widget.*;

import com.tuya.android.mist.flex.*;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.node.text.MistTextView;
import com.tuya.android.mist.flex.node.textfield.MistTextFieldView;
import com.tuya.smart.login.base.controller.style2.SmsLoginController;

import java.util.Collections;

public class LoginActivity extends Activity {

    private MistItem mItem;
    private SmsLoginController mController;
    private LinearLayout mRoot;
    private TextView mCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mode = getIntent().getStringExtra("mode");
        // A missing mode extra falls back to phone_smslogin.
        mItem = new MistItem(new MistContext(this), Collections.singletonMap("mode", mode == null ? "phone_smslogin" : mode));
        mController = new SmsLoginController(mItem);
        // The state has to be filled before any view reads it, such as the get-code label below
        // and showCountry.
        mItem.state.putAll(mController.initialState());
        mRoot = new LinearLayout(this);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mCountry = new TextView(this);
        mCountry.setOnClickListener(v -> mController.selectCountryCode(new NodeEvent(v), null));
        mRoot.addView(mCountry);
        // The add order fixes each child's index, and the tests reach the views by those indexes.
        field("username");
        field("validateCode");
        MistTextView getCode = new MistTextView(this);
        getCode.setText((String) mItem.state.get("ty_get_validate_code"));
        getCode.setOnClickListener(v -> mController.onGetValidateCode(new NodeEvent(v), null));
        mRoot.addView(getCode);
        Button login = new Button(this);
        login.setText("Log in");
        login.setTextColor(Color.WHITE);
        login.setBackgroundResource(R.drawable.login_bg_dark_blue_style2);
        login.setOnClickListener(v -> mController.onLogin(new NodeEvent(v), null));
        mRoot.addView(login);
        // Runs after the button exists, so the controller receives the built view itself.
        mController.onLoginButtonView(new NodeEvent(login), null);
        setContentView(mRoot);
        showCountry();
    }

    private void showCountry() {
        // Example: name China and code 86 give "China +86"; a missing key prints as null.
        mCountry.setText(mItem.state.get("countryName") + " +" + mItem.state.get("countryCode"));
    }

    private void field(String key) {
        MistTextFieldView field = new MistTextFieldView(this);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends the field's key, username or validateCode, so one handler serves
                // both fields.
                mController.onChange(new NodeEvent(field), Collections.singletonMap("key", key));
            }
        });
        mRoot.addView(field);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The controller updates the state first, so showCountry then reads the new country.
        mController.onActivityResult(requestCode, resultCode, data);
        showCountry();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mController.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mController.destroy();
    }
}
