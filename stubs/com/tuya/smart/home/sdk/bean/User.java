// Stand-in for the home SDK's user.
package com.tuya.smart.home.sdk.bean;

public class User {

    private String mobile;

    public User(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
