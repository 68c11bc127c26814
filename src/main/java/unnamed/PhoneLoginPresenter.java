/*
 * Keeps the phone login flow but makes login bind the phone to the signed-in user, reporting 1111
 * on success and 1112 on error, with no loading dialog or navigation.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;

public class PhoneLoginPresenter extends LoginWithPhonePresenter {

    public PhoneLoginPresenter(Context context, ILoginWithPhoneView view) {
        super(context, view);
    }

    @Override
    public void login() {
        TuyaHomeSdk.getUserInstance().bindMobile(mCountryCode, mView.getPhone(), mView.getValidateCode(),
                (result, error) -> mView.modelResult(error == null ? 1111 : 1112, new Result(error)));
    }
}
