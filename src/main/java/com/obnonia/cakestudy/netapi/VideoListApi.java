/*
 * Sends a form as a POST to video/getVideoList and has the reply parsed into an ApiResultObject
 * holding a list of VideoInfoModel. The constructor stores the path and callback in the base
 * class, and callNetApi sends the request through HttpApi.postForObject.
 */
package com.obnonia.cakestudy.netapi;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.model.VideoInfoModel;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

import java.util.List;

public class VideoListApi extends JsonResponsePostApi<ApiResultObject<List<VideoInfoModel>>> {
    public VideoListApi(BaseForm form, ApiCallback<ApiResultObject<List<VideoInfoModel>>> callback) {
        super("video/getVideoList", form, callback);
    }

    @Override
    protected void callNetApi(Context mBase, String funcName, IForm form, ExecutorCallback<ApiResultObject<List<VideoInfoModel>>> callback) {
        // An anonymous TypeToken subclass is used because a plain class literal cannot carry
        // List<VideoInfoModel>. Without it, Gson would not know the element type.
        HttpApi.postForObject(mBase, funcName, (BaseForm) form, callback, new TypeToken<ApiResultObject<List<VideoInfoModel>>>() {
        });
    }
}
