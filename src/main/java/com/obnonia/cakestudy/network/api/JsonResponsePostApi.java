/*
 * POST API base whose form is a BaseForm. The first constructor accepts only a JsonForm and
 * registers no callback.
 */
package com.obnonia.cakestudy.network.api;

import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.JsonForm;

/**
 * 请求成功时响应反馈的是json格式的数据
 */
public abstract class JsonResponsePostApi<RESULT> extends PostApi<BaseForm, RESULT> {

    protected JsonResponsePostApi(String url, JsonForm form) {
        super(url, form);
    }

    protected JsonResponsePostApi(String url, BaseForm form, ApiCallback<RESULT> callback) {
        super(url, form, callback);
    }

    @Override
    public boolean cancel() {
        // Always reports false and does nothing, so requests are never cancelled through this
        // method.
        return false;
    }
}
