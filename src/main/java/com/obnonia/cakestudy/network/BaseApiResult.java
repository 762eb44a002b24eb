/*
 * Gson fills both fields; success is false and msg is null when the response omits them.
 */
package com.obnonia.cakestudy.network;

/**
 * 接口返回的公共部分: {"success": true, "msg": "..."}
 */
public class BaseApiResult {

    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
