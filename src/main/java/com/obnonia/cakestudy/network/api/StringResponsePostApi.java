/*
 * POST API base whose result is a String. Its only constructor registers no ApiCallback.
 * decodeResponse turns a raw HttpResponse into text through HttpUtils and may throw
 * DecodeResponseException.
 */
package com.obnonia.cakestudy.network.api;

import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.util.HttpUtils;

import org.apache.http.HttpResponse;

/**
 * 请求成功时响应反馈的是string格式的数据
 * @param <FORM>
 *            表单参数类型
 */
public abstract class StringResponsePostApi<FORM extends IForm> extends PostApi<FORM, String> {

    protected StringResponsePostApi(String url, FORM form) {
        super(url, form);
    }

    protected String decodeResponse(HttpResponse response) throws ApiException.DecodeResponseException {
        return HttpUtils.responseToString(response);
    }
}
