/*
 * Sends a form as a POST to the product path and has the reply decoded into an ApiResultObject
 * holding a list of SubjectModel. The path goes to the base constructor, and callNetApi passes the
 * request to HttpApi.postForObject with a token for that nested generic type.
 */
package com.obnonia.cakestudy.netapi;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.model.SubjectModel;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

import java.util.List;

public class SubjectLoadApi extends JsonResponsePostApi<ApiResultObject<List<SubjectModel>>> {

    /**
     * This matches the path string of ProductLoadApi. The same reply is read as SubjectModel items
     * here rather than ProductModel items.
     */
    private final static String API_NAME = "product";


    public SubjectLoadApi(BaseForm form, ApiCallback<ApiResultObject<List<SubjectModel>>> callback) {
        super(API_NAME, form, callback);
    }

    @Override
    protected void callNetApi(Context mBase, String funcName, IForm form, ExecutorCallback<ApiResultObject<List<SubjectModel>>> callback) {
        // The anonymous TypeToken keeps List<SubjectModel> visible at runtime, so Gson creates
        // SubjectModel elements.
        HttpApi.postForObject(mBase, funcName, (BaseForm) form, callback, new TypeToken<ApiResultObject<List<SubjectModel>>>() {
        });
    }
}
