/*
 * Registration request: the form goes as a POST to home/register, and the reply reaches the
 * callback as an untyped JSONObject through HttpApi.postForJson.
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

public class RegisterApi extends JsonResponsePostApi<JSONObject> {
    public RegisterApi(BaseForm form, ApiCallback<JSONObject> callback) {
        super("home/register", form, callback);
    }

    @Override
    protected void callNetApi(Context mBase, String funcName, IForm form, ExecutorCallback<JSONObject> callback) {
        // The cast to BaseForm throws ClassCastException if the IForm given here is not a
        // BaseForm.
        HttpApi.postForJson(mBase, funcName, (BaseForm) form, callback);
    }
}
