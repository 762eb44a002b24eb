/*
 * Sends a form as a POST to the path mj and has the reply parsed into an ApiResultObject wrapping
 * one SecretPaperModel. The constructor gives the path and callback to the base class, and
 * callNetApi sends the request through HttpApi.postForObject with a matching type token.
 */
package com.obnonia.cakestudy.netapi;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.model.SecretPaperModel;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

public class SecretPaperLoadApi extends JsonResponsePostApi<ApiResultObject<SecretPaperModel>> {


    public SecretPaperLoadApi(BaseForm form, ApiCallback<ApiResultObject<SecretPaperModel>> callback) {
        super("mj", form, callback);
    }

    @Override
    protected void callNetApi(Context mBase, String funcName, IForm form, ExecutorCallback<ApiResultObject<SecretPaperModel>> callback) {
        // Capturing ApiResultObject<SecretPaperModel> in the token lets Gson build the typed
        // payload instead of a generic map.
        HttpApi.postForObject(mBase, funcName, (BaseForm) form, callback, new TypeToken<ApiResultObject<SecretPaperModel>>() {
        });
    }
}
