/*
 * Posts to "product/findVideoList" and decodes the reply as a single VideoListModel inside
 * ApiResultObject. The constructor hands the constant path, form and callback to the superclass,
 * and the callNetApi override posts to the uri it receives, using a TypeToken for the wrapped
 * type.
 */
package com.obnonia.cakestudy.netapi;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.model.VideoListModel;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

/**
 * 获取视频
 */
public class GetVideoListApi extends JsonResponsePostApi<ApiResultObject<VideoListModel>> {

    /**
     * Only read by the constructor.
     */
    private static final String API_PATH = "product/findVideoList";

    public GetVideoListApi(BaseForm data, ApiCallback<ApiResultObject<VideoListModel>> callback) {
        super(API_PATH, data, callback);
    }


    @Override
    protected void callNetApi(Context context,String uri, IForm data, ExecutorCallback<ApiResultObject<VideoListModel>> callback) {
        // Casting to BaseForm throws for any other IForm.
        HttpApi.postForObject(context, uri, (BaseForm) data, callback, new TypeToken<ApiResultObject<VideoListModel>>() {});
    }
}
