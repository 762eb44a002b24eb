/*
 * Login request: the form goes as a POST to home/login, and HttpApi.postForJson returns the reply
 * to the callback as a raw JSONObject, without mapping it to a model class.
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

public class LoginApi extends JsonResponsePostApi<JSONObject> {


    public LoginApi(BaseForm form, ApiCallback<JSONObject> callback) {
        super("home/login", form, callback);
    }

    @Override
    protected void callNetApi(Context mBase, String funcName, IForm form, ExecutorCallback<JSONObject> callback) {
        // The cast to BaseForm throws ClassCastException if an IForm of another kind reaches this
        // method.
        HttpApi.postForJson(mBase, funcName, (BaseForm) form, callback);
    }
}
