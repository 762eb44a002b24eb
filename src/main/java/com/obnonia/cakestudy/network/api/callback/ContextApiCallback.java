package com.obnonia.cakestudy.network.api.callback;

import com.obnonia.cakestudy.exception.ApiException;

/**
 * Every method is a no-op, so subclasses override only what they need; onBeforeSuccess answers
 * false.
 */
public class ContextApiCallback<Result> implements ApiCallback<Result>{

	@Override
	public boolean onBeforeSuccess(Result result) {
		// default implementation ignored
		return false;
	}

	@Override
	public void onSuccess(Result result) {
		// default implementation ignored
		
	}

	@Override
	public void onFailure(ApiException e) {
		// default implementation ignored
		
	}

	@Override
	public void onStart() {
		// default implementation ignored
		
	}

	@Override
	public void onFinish() {
		// default implementation ignored
		
	}

}
