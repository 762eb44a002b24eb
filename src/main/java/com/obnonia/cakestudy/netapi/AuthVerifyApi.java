/*
 * Posts a form to the "home/isLogin" endpoint and hands the reply back as a raw JSONObject, with
 * no typed model decoding. The constructor binds the endpoint and callback, and callNetApi, which
 * overrides the superclass hook, performs the post.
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

public class AuthVerifyApi extends JsonResponsePostApi<JSONObject>{

    public AuthVerifyApi(BaseForm data, ApiCallback<JSONObject> callback) {
        super("home/isLogin", data, callback);
    }

    @Override
    protected void callNetApi(final Context context, final String uri, final IForm data,
                              final ExecutorCallback<JSONObject> callback) {
        // The cast requires a BaseForm, as the constructor takes, and any other IForm throws
        // ClassCastException here; postForJson needs no TypeToken because nothing is mapped to a
        // model.
        HttpApi.postForJson(context, uri, (BaseForm) data, callback);
    }



}
