/*
 * Fetches wrong-answer questions from "question/findWrongQuestion"; unlike the list endpoints
 * here, the payload is a single QuestionResultModel inside ApiResultObject. The constructor binds
 * endpoint, form and callback, and the callNetApi override posts the form and decodes the reply.
 */
package com.obnonia.cakestudy.netapi;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.model.QuestionResultModel;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

/**
 * ** 错题本**
 */
public class GetErrorQuestionsApi extends  JsonResponsePostApi<ApiResultObject<QuestionResultModel>>{

    public GetErrorQuestionsApi(BaseForm data, ApiCallback<ApiResultObject<QuestionResultModel>> callback) {
        super("question/findWrongQuestion", data, callback);
    }

    @Override
    protected void callNetApi(Context context, String uri, IForm data, ExecutorCallback<ApiResultObject<QuestionResultModel>> callback) {
        // The TypeToken's type argument must stay in step with the class's generic parameter,
        // since both describe the same ApiResultObject<QuestionResultModel> reply.
        HttpApi.postForObject(context, uri, (BaseForm) data, callback, new TypeToken<ApiResultObject<QuestionResultModel>>(){});
    }

}
