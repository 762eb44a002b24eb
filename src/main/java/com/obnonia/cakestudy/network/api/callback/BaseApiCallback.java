package com.obnonia.cakestudy.network.api.callback;

/**
 * Leaves onSuccess and onFailure to subclasses; the other hooks do nothing, and onBeforeSuccess
 * answers false.
 */
public abstract class BaseApiCallback<Result> implements ApiCallback<Result>  {

	@Override
	public boolean onBeforeSuccess(Result result) {
		// default implementation ignored
		return false;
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
