/*
 * Posts to "question/findExtendQuestions" and decodes the reply as
 * ApiResultObject<List<ExerciseModel>>. The path is a constant handed to the superclass by the
 * constructor, and the callNetApi override posts the form to the uri it receives, using a
 * TypeToken for the generic list.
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
 * 获取扫码开启的 强化训练 试题
 */
public class GetQRCodeStrengthenQuestionApi extends JsonResponsePostApi<ApiResultObject<List<ExerciseModel>>> {
    /**
     * Used only by the constructor; callNetApi never reads it.
     */
    private static final String API_PATH = "question/findExtendQuestions";
    public GetQRCodeStrengthenQuestionApi(BaseForm data, ApiCallback<ApiResultObject<List<ExerciseModel>>> callback) {
        super(API_PATH, data, callback);
    }

    @Override
    protected void callNetApi(Context context, String uri, IForm data, ExecutorCallback<ApiResultObject<List<ExerciseModel>>> callback) {
        // A non-BaseForm IForm would throw ClassCastException at this cast.
        HttpApi.postForObject(context, uri, (BaseForm) data, callback, new TypeToken<ApiResultObject<List<ExerciseModel>>>() {
        });
    }
}
