/*
 * Asks "home/getLastVersion" for version data and decodes the reply as an ApiResultObject holding
 * a list of UpdateVersionModel entries. The constructor only binds the endpoint, form and
 * callback, and the overridden callNetApi does the typed post through HttpApi.
 */
package com.obnonia.cakestudy.netapi;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.model.UpdateVersionModel;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

import java.util.List;

public class CheckVersionApi extends JsonResponsePostApi<ApiResultObject<List<UpdateVersionModel>>> {

    public CheckVersionApi(BaseForm data, ApiCallback<ApiResultObject<List<UpdateVersionModel>>> callback) {
        super("home/getLastVersion", data, callback);
    }

    @Override
    protected void callNetApi(Context context, String uri, IForm data, ExecutorCallback<ApiResultObject<List<UpdateVersionModel>>> callback) {
        // A TypeToken is passed rather than a Class because List<UpdateVersionModel> inside the
        // wrapper is generic; the anonymous subclass records it so the list elements are built as
        // UpdateVersionModel.
        HttpApi.postForObject(context, uri, (BaseForm) data, callback, new TypeToken<ApiResultObject<List<UpdateVersionModel>>>(){});
    }

}
