/*
 * Retrieves chapter outlines from "product/findOutlineList", decoded into
 * ApiResultObject<List<ChapterModel>>. The constructor forwards the constant path, the form and
 * the callback to the superclass, and the callNetApi override performs the post.
 */
package com.obnonia.cakestudy.netapi;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.model.ChapterModel;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

import java.util.List;

/**
 * 获取所有章节
 */
public class GetChaptersApi extends JsonResponsePostApi<ApiResultObject<List<ChapterModel>>>{

    /**
     * Used only in the constructor; callNetApi posts to its uri argument instead.
     */
    private static final String API_PATH = "product/findOutlineList";

    public GetChaptersApi(BaseForm data, ApiCallback<ApiResultObject<List<ChapterModel>>> callback) {
        super(API_PATH, data, callback);
    }

    @Override
    protected void callNetApi(Context context, String uri, IForm data, ExecutorCallback<ApiResultObject<List<ChapterModel>>> callback) {
        // The TypeToken carries the full generic type so that each list element is built as a
        // ChapterModel.
        HttpApi.postForObject(context, uri, (BaseForm) data, callback, new TypeToken<ApiResultObject<List<ChapterModel>>>(){});
    }

}
