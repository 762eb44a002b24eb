package com.obnonia.cakestudy.network;

/**
 * 带数据的接口返回: {"success": true, "msg": "...", "data": ...}, data 由 Gson 按 T 解析.
 */
public class ApiResultObject<T> extends BaseApiResult {

    private T data;

    public T getData() {
        return data;
    }
}
