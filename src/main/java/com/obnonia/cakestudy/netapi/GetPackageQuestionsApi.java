/*
 * Posts to "product/findPackQuestion" and decodes the reply as
 * ApiResultObject<List<ExerciseModel>>, the same result type several other question endpoints here
 * use. The path is a constant passed to the superclass, and callNetApi posts the form to its uri
 * argument and decodes the reply.
 */
package com.obnonia.cakestudy.netapi;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.model.ExerciseModel;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

import java.util.List;

/**
 * 获取题包下的题
 */
public class GetPackageQuestionsApi extends JsonResponsePostApi<ApiResultObject<List<ExerciseModel>>>{

    /**
     * Read only by the constructor.
     */
    private static final String API_PATH = "product/findPackQuestion";

    public GetPackageQuestionsApi(BaseForm data, ApiCallback<ApiResultObject<List<ExerciseModel>>> callback) {
        super(API_PATH, data, callback);
    }

    @Override
    protected void callNetApi(Context context, String uri, IForm data, ExecutorCallback<ApiResultObject<List<ExerciseModel>>> callback) {
        // The cast throws for a non-BaseForm form; the TypeToken supplies the generic reply type
        // for decoding.
        HttpApi.postForObject(context, uri, (BaseForm) data, callback, new TypeToken<ApiResultObject<List<ExerciseModel>>>(){});
    }

}
