/*
 * Hooks for an API call: start, finish, a boolean pre-success check, success and failure.
 */
package com.obnonia.cakestudy.network.api.callback;

import com.obnonia.cakestudy.exception.ApiException;

public interface ApiCallback<Result> {

	void onStart();

	void onFinish();

	boolean onBeforeSuccess(Result result);
	
	void onSuccess(Result result);
	
	void onFailure(ApiException e);
	
}
