/*
 * Posts a form to the work/findOne path and decodes the JSON reply into an ApiResultObject that
 * holds a list of ExerciseModel. The constructor fixes the path and passes the form and callback
 * to JsonResponsePostApi. callNetApi then hands the URL, form, callback and a type token to
 * HttpApi.postForObject.
 */
package com.obnonia.cakestudy.model;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.JsonResponsePostApi;
import com.obnonia.cakestudy.network.api.callback.ApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.IForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

import java.util.List;

/**
 * 
 * 获取习题册题目列表
 * Api
 * 
 */
public class GetExerciseBookQuestionApi extends
		JsonResponsePostApi<ApiResultObject<List<ExerciseModel>>> {


	public GetExerciseBookQuestionApi(BaseForm form,
			ApiCallback<ApiResultObject<List<ExerciseModel>>> callback) {
		super("work/findOne", form, callback);
	}

	@Override
	protected void callNetApi(Context context, String url, IForm form,
			ExecutorCallback<ApiResultObject<List<ExerciseModel>>> callback) {
		// The anonymous subclass keeps the full nested generic type at runtime, which erasure
		// would otherwise drop, so Gson can build the list of ExerciseModel.
		TypeToken<ApiResultObject<List<ExerciseModel>>> token = new TypeToken<ApiResultObject<List<ExerciseModel>>>() {
		};
		// The form arrives as IForm but is cast to BaseForm, so passing any other IForm here
		// throws ClassCastException.
		HttpApi.postForObject(context, url, (BaseForm) form, callback, token);
	}

}
