/*
 * Profile completion request: the form goes as a POST to home/improve, and HttpApi.postForJson
 * hands the reply to the callback as a raw JSONObject.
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

public class UserInfoCompleteApi extends JsonResponsePostApi<JSONObject> {
    public UserInfoCompleteApi(BaseForm form, ApiCallback<JSONObject> callback) {
        super("home/improve", form, callback);
    }

    @Override
    protected void callNetApi(Context mBase, String funcName, IForm form, ExecutorCallback<JSONObject> callback) {
        // The cast to BaseForm throws ClassCastException if an IForm of another kind is passed in.
        HttpApi.postForJson(mBase, funcName, (BaseForm) form, callback);
    }
}
