/*
 * Answer submission: the form goes as a POST to exercise/saveAnswer, and the reply is parsed into
 * an ApiResultObject wrapping one SubmitAnswerResult. The path and callback are given to the base
 * class, and callNetApi passes the request on to HttpApi.postForObject.
 */
package com.obnonia.cakestudy.netapi;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.model.SubmitAnswerResult;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

public class SubmitAnswerApi extends JsonResponsePostApi<ApiResultObject<SubmitAnswerResult>> {

    public SubmitAnswerApi(BaseForm form, ApiCallback<ApiResultObject<SubmitAnswerResult>> callback) {
        super("exercise/saveAnswer", form, callback);
    }

    @Override
    protected void callNetApi(Context mBase, String funcName, IForm form, ExecutorCallback<ApiResultObject<SubmitAnswerResult>> callback) {
        // The token captures ApiResultObject<SubmitAnswerResult> at runtime, which Gson needs to
        // decode the typed result despite erasure.
        HttpApi.postForObject(mBase, funcName, (BaseForm) form, callback, new TypeToken<ApiResultObject<SubmitAnswerResult>>() {
        });
    }
}
