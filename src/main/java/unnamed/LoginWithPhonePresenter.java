/*
 * Runs phone login with a verification code: it sends the code, logs in and opens home on success,
 * reporting each result to the view with a header code. The country code starts as the first array
 * entry and changes only through the picker's result.
 */
package unnamed;

import android.app.Activity;
import android.content.*;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.*;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;

public class LoginWithPhonePresenter {

    private static final int REQUEST_COUNTRY = 1;

    protected Context mContext;
    protected ILoginWithPhoneView mView;
    protected String mCountryCode;

    public LoginWithPhonePresenter(Context context, ILoginWithPhoneView view) {
        mContext = context;
        mView = view;
        // Index 0 of the codes and names arrays is the default pair, so the two arrays have to
        // line up.
        mCountryCode = context.getResources().getStringArray(R.array.country_codes)[0];
        view.setCountry(context.getResources().getStringArray(R.array.country_names)[0], mCountryCode, true);
    }

    public void requestValidateCode() {
        TuyaHomeSdk.getUserInstance().sendVerifyCode(mCountryCode, mView.getPhone(),
                (result, error) -> mView.modelResult(error == null ? 12 : 13, new Result(error)));
    }

    public void login() {
        ProgressUtils.showLoading(mContext);
        TuyaHomeSdk.getUserInstance().loginWithPhoneCode(mCountryCode, mView.getPhone(), mView.getValidateCode(), (user, error) -> {
            // The view receives the result before navigation starts.
            mView.modelResult(error == null ? 15 : 16, new Result(error));
            if (error == null) {
                LoginNavigator.navigateHome(mContext);
            }
        });
    }

    public void selectCountryCode() {
        ((Activity) mContext).startActivityForResult(new Intent(mContext, CountryListActivity.class), REQUEST_COUNTRY);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the code as it was; otherwise the name and code extras come from
        // CountryListActivity.
        if (requestCode == REQUEST_COUNTRY && resultCode == Activity.RESULT_OK) {
            mCountryCode = data.getStringExtra("code");
            mView.setCountry(data.getStringExtra("name"), mCountryCode, false);
        }
    }
}
