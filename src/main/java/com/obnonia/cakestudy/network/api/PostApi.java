/*
 * Passes the url, form and optional callback straight to AbstractApi. AbstractApi's form type is
 * fixed to IForm, so getForm yields IForm rather than FORM.
 */
package com.obnonia.cakestudy.network.api;

import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.IForm;

/**
 * post方式请求的接口
 */
public abstract class PostApi<FORM extends IForm, RESULT> extends AbstractApi<IForm, RESULT> {

    protected PostApi(String url, FORM form) {
        super(url, form);
    }

    /**
     * @param url
     *            接口
     * @param form
     *            表单参数集合
     * @param callback
     * 
     */
    protected PostApi(String url, FORM form, ApiCallback<RESULT> callback) {
        super(url, form, callback);
    }

}
