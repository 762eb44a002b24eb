/*
 * Posts to the one-segment endpoint "work" and decodes the reply into a single ExerciseBookModel
 * wrapped in ApiResultObject. The constructor fixes the path for the superclass, and the
 * callNetApi override posts the form to the uri it receives.
 */
package com.obnonia.cakestudy.netapi;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.model.ExerciseBookModel;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

/**
 * 获取练习本
 */
public class GetExerciseBookApi extends JsonResponsePostApi<ApiResultObject<ExerciseBookModel>>{

    public GetExerciseBookApi(BaseForm data, ApiCallback<ApiResultObject<ExerciseBookModel>> callback) {
        super("work", data, callback);
    }

    @Override
    protected void callNetApi(Context context, String uri, IForm data, ExecutorCallback<ApiResultObject<ExerciseBookModel>> callback) {
        // Any IForm that is not a BaseForm fails this cast with ClassCastException.
        HttpApi.postForObject(context, uri, (BaseForm) data, callback, new TypeToken<ApiResultObject<ExerciseBookModel>>(){});
    }

}
