/*
 * Posts a form to "analysis/findMsdxScore" and decodes the reply as
 * ApiResultObject<List<MasterDegreeModel>>, the same shape as GetEsotericaMasterDegreeApi, so one
 * callback type serves both. The constructor binds endpoint and callback, and callNetApi performs
 * the post.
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

public class GetFamousTeacherMasterDegreeApi extends JsonResponsePostApi<ApiResultObject<List<MasterDegreeModel>>>{

    public GetFamousTeacherMasterDegreeApi(BaseForm data, ApiCallback<ApiResultObject<List<MasterDegreeModel>>> callback) {
        super("analysis/findMsdxScore", data, callback);
    }

    @Override
    protected void callNetApi(Context context, String uri, IForm data, ExecutorCallback<ApiResultObject<List<MasterDegreeModel>>> callback) {
        // The TypeToken keeps List<MasterDegreeModel> at runtime so the entries are decoded as
        // MasterDegreeModel.
        HttpApi.postForObject(context, uri, (BaseForm) data, callback, new TypeToken<ApiResultObject<List<MasterDegreeModel>>>(){});
    }

}
