/*
 * Sends a form as a POST to product/findTimeList and has the reply parsed into an ApiResultObject
 * that wraps a list of VideoTimeModel. The constructor hands the path and the caller's callback to
 * the base class. callNetApi then passes the context, the funcName it is given, the form and the
 * callback on to HttpApi.postForObject.
 */
package com.obnonia.cakestudy.netapi;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.model.VideoTimeModel;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

import java.util.List;

public class GetVideoTimeListApi extends JsonResponsePostApi<ApiResultObject<List<VideoTimeModel>>> {

    private final static String API_PATH = "product/findTimeList";

    public GetVideoTimeListApi(BaseForm body, ApiCallback<ApiResultObject<List<VideoTimeModel>>> callback) {
        super(API_PATH, body, callback);
    }

    @Override
    protected void callNetApi(Context mBase, String funcName, IForm form, ExecutorCallback<ApiResultObject<List<VideoTimeModel>>> callback) {
        // The empty anonymous TypeToken subclass keeps the full generic type, list element
        // included, at runtime. Without it, erasure would hide VideoTimeModel, and Gson could not
        // build typed list items.
        HttpApi.postForObject(mBase, funcName, (BaseForm) form, callback, new TypeToken<ApiResultObject<List<VideoTimeModel>>>() {
        });
    }

}
