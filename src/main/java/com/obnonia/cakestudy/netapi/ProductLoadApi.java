/*
 * Sends a form as a POST to the product path and has the reply parsed into an ApiResultObject
 * holding a list of ProductModel. The path goes to the base constructor, and callNetApi hands the
 * request to HttpApi.postForObject together with a type token for that result.
 */
package com.obnonia.cakestudy.netapi;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.model.ProductModel;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

import java.util.List;

public class ProductLoadApi extends JsonResponsePostApi<ApiResultObject<List<ProductModel>>> {

    /**
     * SubjectLoadApi uses the same path string. The two classes differ only in the element type
     * the reply is decoded into.
     */
    private final static String API_NAME = "product";


    public ProductLoadApi(BaseForm form, ApiCallback<ApiResultObject<List<ProductModel>>> callback) {
        super(API_NAME, form, callback);
    }

    @Override
    protected void callNetApi(Context mBase, String funcName, IForm form, ExecutorCallback<ApiResultObject<List<ProductModel>>> callback) {
        // The anonymous subclass keeps List<ProductModel> visible at runtime, so Gson can create
        // ProductModel elements.
        HttpApi.postForObject(mBase, funcName, (BaseForm) form, callback, new TypeToken<ApiResultObject<List<ProductModel>>>() {
        });
    }
}
