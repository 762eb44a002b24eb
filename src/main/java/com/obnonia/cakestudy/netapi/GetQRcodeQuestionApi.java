/*
 * Posts to "question/findQuestionByQrcode" and decodes the reply as
 * ApiResultObject<List<ExerciseModel>>, matching GetQRCodeStrengthenQuestionApi except for the
 * endpoint. The constructor passes the constant path, the form and the callback to the superclass,
 * and callNetApi performs the typed post.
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
 * 获取扫码开启的试题
 */
public class GetQRcodeQuestionApi extends JsonResponsePostApi<ApiResultObject<List<ExerciseModel>>> {

    /**
     * Relative endpoint given to the superclass constructor.
     */
    private static final String API_PATH = "question/findQuestionByQrcode";

    public GetQRcodeQuestionApi(BaseForm data, ApiCallback<ApiResultObject<List<ExerciseModel>>> callback) {
        super(API_PATH, data, callback);
    }

    @Override
    protected void callNetApi(Context context, String uri, IForm data, ExecutorCallback<ApiResultObject<List<ExerciseModel>>> callback) {
        // The TypeToken records the element type so that each entry is decoded as an
        // ExerciseModel.
        HttpApi.postForObject(context, uri, (BaseForm) data, callback, new TypeToken<ApiResultObject<List<ExerciseModel>>>() {
        });
    }

}
