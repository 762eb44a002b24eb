/*
 * Sends a form as a POST to product/paysuccess and has HttpApi.postForObject decode the reply as a
 * plain BaseApiResult. Unlike most requests here, the reply is not wrapped in ApiResultObject.
 */
package com.obnonia.cakestudy.netapi;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.network.BaseApiResult;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

public class PaySuccessApi extends JsonResponsePostApi<BaseApiResult> {

    /**
     * The path is passed to the base constructor. The field is static but not final, so assigning
     * it a new value changes the path for every instance built afterwards.
     */
    private static String API_NAME = "product/paysuccess";

    public PaySuccessApi(BaseForm form, ApiCallback<BaseApiResult> callback) {
        super(API_NAME, form, callback);
    }

    @Override
    protected void callNetApi(Context mBase, String funcName, IForm form, ExecutorCallback<BaseApiResult> callback) {
        // BaseApiResult is not generic, so this TypeToken only names the target class.
        HttpApi.postForObject(mBase, funcName, (BaseForm) form, callback, new TypeToken<BaseApiResult>() {
        });
    }
}
