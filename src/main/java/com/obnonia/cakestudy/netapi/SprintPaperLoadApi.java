/*
 * Binds the home/getpapers path to a reply type of ApiResultObject holding a list of
 * SprintPaperModel. Its callNetApi override has an empty body, so no HttpApi method is called from
 * here.
 */
package com.obnonia.cakestudy.netapi;

import android.content.Context;

import com.obnonia.cakestudy.model.SprintPaperModel;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

import java.util.List;

public class SprintPaperLoadApi extends JsonResponsePostApi<ApiResultObject<List<SprintPaperModel>>> {


    public SprintPaperLoadApi(BaseForm form, ApiCallback<ApiResultObject<List<SprintPaperModel>>> callback) {
        super("home/getpapers", form, callback);
    }

    /**
     * The form and callback passed to this override are left untouched, and nothing is decoded
     * into the declared result type.
     */
    @Override
    protected void callNetApi(Context mBase, String funcName, IForm form, ExecutorCallback<ApiResultObject<List<SprintPaperModel>>> callback) {
        // Sends no request.
    }
}
