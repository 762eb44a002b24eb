/*
 * City search: the form goes as a POST to home/getCity, and the reply is parsed into an
 * ApiResultObject wrapping a single CityApiResultModel, not a list. The constructor stores the
 * path and callback in the base class, and callNetApi sends the request through
 * HttpApi.postForObject.
 */
package com.obnonia.cakestudy.netapi;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.model.CityApiResultModel;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

public class SearchCitiesApi extends JsonResponsePostApi<ApiResultObject<CityApiResultModel>> {

    public SearchCitiesApi(BaseForm form, ApiCallback<ApiResultObject<CityApiResultModel>> callback) {
        super("home/getCity", form, callback);
    }

    @Override
    protected void callNetApi(Context mBase, String funcName, IForm form, ExecutorCallback<ApiResultObject<CityApiResultModel>> callback) {
        // The type token carries the nested generic type, so Gson can fill the wrapper's
        // CityApiResultModel at runtime.
        HttpApi.postForObject(mBase, funcName, (BaseForm) form, callback, new TypeToken<ApiResultObject<CityApiResultModel>>() {
        });
    }
}
