/*
 * Logout request: the form goes as a POST to home/logout, and the reply is delivered untyped as a
 * JSONObject through HttpApi.postForJson.
 */
package com.obnonia.cakestudy.netapi;

import android.content.Context;

import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

import org.json.JSONObject;

public class LogoutApi extends JsonResponsePostApi<JSONObject> {

    public LogoutApi(BaseForm form, ApiCallback<JSONObject> callback) {
        super("home/logout", form, callback);
    }

    @Override
    protected void callNetApi(Context mBase, String funcName, IForm form, ExecutorCallback<JSONObject> callback) {
        // The cast succeeds only for a BaseForm; any other IForm makes it throw ClassCastException
        // before a request is sent.
        HttpApi.postForJson(mBase, funcName, (BaseForm) form, callback);
    }
}
