/*
 * Lets a screen be closed, show or hide loading, and show toasts.
 */
package com.tuya.smart.login.base.view;

public interface ILoginHelperView {

    void finishActivity();

    void showLoading();

    void showLoading(int resId);

    void hideLoading();

    void showToast(int resId);

    void showToast(String msg);
}
