// Stand-in for the MVP library's result: the error a model reports.
package com.tuya.smart.android.mvp.bean;

public class Result {

    public String error;

    public Result(String error) {
        this.error = error;
    }
}
