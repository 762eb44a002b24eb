/*
 * Posts a form to "analysis/findDfmjScore" and decodes the reply as
 * ApiResultObject<List<MasterDegreeModel>>. It shares that result type with
 * GetFamousTeacherMasterDegreeApi, which differs only in endpoint. The constructor binds endpoint
 * and callback, and the callNetApi override does the typed post.
 */
package com.obnonia.cakestudy.netapi;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.model.MasterDegreeModel;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

import java.util.List;

public class GetEsotericaMasterDegreeApi extends JsonResponsePostApi<ApiResultObject<List<MasterDegreeModel>>>{

    public GetEsotericaMasterDegreeApi(BaseForm data, ApiCallback<ApiResultObject<List<MasterDegreeModel>>> callback) {
        super("analysis/findDfmjScore", data, callback);
    }

    @Override
    protected void callNetApi(Context context, String uri, IForm data, ExecutorCallback<ApiResultObject<List<MasterDegreeModel>>> callback) {
        // The cast requires a BaseForm, and the anonymous TypeToken keeps the generic list type
        // that erasure would otherwise lose.
        HttpApi.postForObject(context, uri, (BaseForm) data, callback, new TypeToken<ApiResultObject<List<MasterDegreeModel>>>(){});
    }

}
