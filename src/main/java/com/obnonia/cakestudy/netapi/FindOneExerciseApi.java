/*
 * Requests exercises from "exercise/findOne"; despite the singular endpoint, the declared result
 * is a List<ExerciseModel> inside ApiResultObject. The constructor binds endpoint, form and
 * callback, and the callNetApi override posts the form and decodes the reply into that type.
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
 * ** 生成练习**
 */
public class FindOneExerciseApi extends  JsonResponsePostApi<ApiResultObject<List<ExerciseModel>>>{

    public FindOneExerciseApi(BaseForm data, ApiCallback<ApiResultObject<List<ExerciseModel>>> callback) {
        super("exercise/findOne", data, callback);
    }

    @Override
    protected void callNetApi(Context context, String uri, IForm data, ExecutorCallback<ApiResultObject<List<ExerciseModel>>> callback) {
        // The anonymous TypeToken subclass captures ApiResultObject<List<ExerciseModel>> at
        // runtime, a type a plain class literal cannot express because of erasure.
        HttpApi.postForObject(context, uri, (BaseForm) data, callback, new TypeToken<ApiResultObject<List<ExerciseModel>>>(){});
    }

}
