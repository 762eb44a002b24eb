/*
 * Posts to "mj/findOne" and decodes the reply as ApiResultObject<List<ExerciseModel>>, the same
 * shape FindOneExerciseApi uses, so both feed the same kind of callback. The constructor binds the
 * endpoint, form and callback, and the callNetApi override does the post.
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
 * ** 真题练习**
 */
public class GetPaperQuestionsApi extends JsonResponsePostApi<ApiResultObject<List<ExerciseModel>>> {

    public GetPaperQuestionsApi(BaseForm data, ApiCallback<ApiResultObject<List<ExerciseModel>>> callback) {
        super("mj/findOne", data, callback);
    }

    @Override
    protected void callNetApi(Context context, String uri, IForm data, ExecutorCallback<ApiResultObject<List<ExerciseModel>>> callback) {
        // The trailing braces make an anonymous TypeToken subclass, and that subclass is what
        // preserves the generic type for decoding.
        HttpApi.postForObject(context, uri, (BaseForm) data, callback, new TypeToken<ApiResultObject<List<ExerciseModel>>>(){});
    }

}
