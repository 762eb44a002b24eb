/*
 * Implements all four WebRequestCallback hooks as empty methods, for places that need a callback
 * but want no reaction.
 */
package com.obnonia.cakestudy.network.api.callback;

import com.obnonia.cakestudy.network.api.WebRequestResult;

public class WebRequestEmptyCallback implements WebRequestCallback {

	@Override
	public void onStart() {
		// does nothing.
	}

	@Override
	public void onSuccess(WebRequestResult result) {
		// does nothing.
	}

	@Override
	public void onFail() {
		// does nothing.
	}

	@Override
	public void onFinish() {
		// does nothing.
	}

}
