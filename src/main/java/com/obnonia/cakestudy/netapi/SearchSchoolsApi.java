/*
 * School search: the form goes as a POST to home/getSchool, and the reply is decoded into an
 * ApiResultObject wrapping one SchoolApiResultModel. The path and callback go to the base
 * constructor, and callNetApi passes the request on to HttpApi.postForObject.
 */
package com.obnonia.cakestudy.netapi;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.model.SchoolApiResultModel;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

public class SearchSchoolsApi extends JsonResponsePostApi<ApiResultObject<SchoolApiResultModel>> {

    public SearchSchoolsApi(BaseForm form, ApiCallback<ApiResultObject<SchoolApiResultModel>> callback) {
        super("home/getSchool", form, callback);
    }

    @Override
    protected void callNetApi(Context mBase, String funcName, IForm form, ExecutorCallback<ApiResultObject<SchoolApiResultModel>> callback) {
        // An anonymous TypeToken subclass is needed because erasure would otherwise drop the
        // SchoolApiResultModel argument that Gson relies on.
        HttpApi.postForObject(mBase, funcName, (BaseForm) form, callback, new TypeToken<ApiResultObject<SchoolApiResultModel>>() {
        });
    }
}
