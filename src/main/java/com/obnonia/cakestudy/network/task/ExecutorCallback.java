/*
 * Hooks reporting a task's start, its typed result on success, an ApiException on failure, and
 * finish.
 */
package com.obnonia.cakestudy.network.task;

import com.obnonia.cakestudy.exception.ApiException;

public interface ExecutorCallback<T> {

	void onStart();

	void onSuccess(T obj);
	
	void onFailure(ApiException e);

	void onFinish();
}
