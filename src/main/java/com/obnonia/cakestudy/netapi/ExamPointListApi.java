/*
 * Fetches exam-point records from "video/exampoints" as an ApiResultObject wrapping a
 * List<ExamPointModel>. The constructor binds endpoint, form and callback for the superclass, and
 * the callNetApi override posts the form with the generic result type attached.
 */
package com.obnonia.cakestudy.netapi;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.model.ExamPointModel;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

import java.util.List;

public class ExamPointListApi extends JsonResponsePostApi<ApiResultObject<List<ExamPointModel>>> {
    public ExamPointListApi(BaseForm data, ApiCallback<ApiResultObject<List<ExamPointModel>>> callback) {
        super("video/exampoints", data, callback);
    }

    @Override
    protected void callNetApi(Context context, String uri, IForm data, ExecutorCallback<ApiResultObject<List<ExamPointModel>>> callback) {
        // The uri parameter is used rather than the literal path, so the post goes wherever the
        // superclass points it; the form must be a BaseForm or the cast throws.
        HttpApi.postForObject(context, uri, (BaseForm) data, callback, new TypeToken<ApiResultObject<List<ExamPointModel>>>() {
        });
    }

}
