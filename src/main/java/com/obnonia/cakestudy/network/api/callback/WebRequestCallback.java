/*
 * Hooks for a web request: start, success carrying a WebRequestResult, failure with no details,
 * and finish.
 */
package com.obnonia.cakestudy.network.api.callback;

import com.obnonia.cakestudy.network.api.WebRequestResult;

public interface WebRequestCallback {
	void onStart();
	void onSuccess(WebRequestResult result);
	void onFail();
	void onFinish();
}
