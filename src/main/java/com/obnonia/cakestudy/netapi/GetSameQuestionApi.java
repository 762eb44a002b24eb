/*
 * Posts to "question/findSameQuestion" and decodes the reply as a single
 * StrengthenQuestionResultModel inside ApiResultObject rather than a list. The constructor binds
 * endpoint, form and callback for the superclass, and the callNetApi override sends the form and
 * parses the reply.
 */
package com.obnonia.cakestudy.netapi;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.model.StrengthenQuestionResultModel;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

/**
 * ** 生成相似题**
 */
public class GetSameQuestionApi extends  JsonResponsePostApi<ApiResultObject<StrengthenQuestionResultModel>>{

    public GetSameQuestionApi(BaseForm data, ApiCallback<ApiResultObject<StrengthenQuestionResultModel>> callback) {
        super("question/findSameQuestion", data, callback);
    }

    @Override
    protected void callNetApi(Context context, String uri, IForm data, ExecutorCallback<ApiResultObject<StrengthenQuestionResultModel>> callback) {
        // The anonymous TypeToken carries the full parameterised type to the decoder; the form
        // must be a BaseForm or the cast throws.
        HttpApi.postForObject(context, uri, (BaseForm) data, callback, new TypeToken<ApiResultObject<StrengthenQuestionResultModel>>(){});
    }

}
