// Stand-in for the home SDK's home detail callback.
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.function.BiConsumer;

public interface ITuyaHomeResultCallback extends BiConsumer<HomeBean, String> {

    void onSuccess(HomeBean bean);

    void onError(String errorCode, String errorMsg);

    /**
     * Every error is reported with the fixed code FAILED here, while the real SDK passes its own
     * error code.
     */
    @Override
    default void accept(HomeBean bean, String error) {
        if (error == null) {
            onSuccess(bean);
        } else {
            onError("FAILED", error);
        }
    }
}
