/*
 * Sends a form to "profile/savePwd" and decodes the reply as ApiResultObject<EmptyModel>. The
 * constructor fixes the endpoint, and the overridden callNetApi posts the form to the uri it
 * receives and parses the reply into that typed wrapper.
 */
package com.obnonia.cakestudy.netapi;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.model.EmptyModel;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

/**
 * 修改密码
 */
public class ChangePwdApi extends JsonResponsePostApi<ApiResultObject<EmptyModel>> {
    public ChangePwdApi(BaseForm data, ApiCallback<ApiResultObject<EmptyModel>> callback) {
        super("profile/savePwd", data, callback);
    }

    @Override
    protected void callNetApi(Context context, String uri, IForm data, ExecutorCallback<ApiResultObject<EmptyModel>> callback) {
        // The anonymous TypeToken subclass keeps the full generic type ApiResultObject<EmptyModel>
        // at runtime, which erasure would otherwise drop, so the reply can be decoded into that
        // exact shape; a non-BaseForm form fails the cast.
        HttpApi.postForObject(context, uri, (BaseForm) data, callback, new TypeToken<ApiResultObject<EmptyModel>>(){});
    }
}
