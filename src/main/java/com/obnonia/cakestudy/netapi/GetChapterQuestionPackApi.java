/*
 * Loads question packages from "product/findPackList" as an ApiResultObject wrapping a
 * List<QuestionPackageModel>. The endpoint is a constant handed to the superclass in the
 * constructor, and the callNetApi override posts the form to the uri it is given and decodes the
 * reply with a TypeToken.
 */
package com.obnonia.cakestudy.netapi;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.model.QuestionPackageModel;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

import java.util.List;

/**
 * 获取章节下的题包
 */
public class GetChapterQuestionPackApi extends JsonResponsePostApi<ApiResultObject<List<QuestionPackageModel>>>{

    /**
     * Relative endpoint path passed to the superclass; nothing else in this class reads it.
     */
    private static final String API_PATH = "product/findPackList";

    public GetChapterQuestionPackApi(BaseForm data, ApiCallback<ApiResultObject<List<QuestionPackageModel>>> callback) {
        super(API_PATH, data, callback);
    }

    @Override
    protected void callNetApi(Context context, String uri, IForm data, ExecutorCallback<ApiResultObject<List<QuestionPackageModel>>> callback) {
        // Casting to BaseForm throws ClassCastException for any other IForm implementation.
        HttpApi.postForObject(context, uri, (BaseForm) data, callback, new TypeToken<ApiResultObject<List<QuestionPackageModel>>>(){});
    }

}
