/*
 * Posts a form to "home/sendMessage" and returns the reply as a raw JSONObject, so callers read
 * its fields themselves instead of receiving a typed model.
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

/**
 * 获取短信验证码
 */
public class GetVerifyCodeApi extends JsonResponsePostApi<JSONObject>{

    public GetVerifyCodeApi(BaseForm data, ApiCallback<JSONObject> callback) {
        super("home/sendMessage", data, callback);
    }

    @Override
    protected void callNetApi(Context context, String uri, IForm data, ExecutorCallback<JSONObject> callback) {
        // postForJson takes no TypeToken because no model decoding happens; the cast still
        // requires a BaseForm.
        HttpApi.postForJson(context, uri, (BaseForm) data, callback);
    }

}
