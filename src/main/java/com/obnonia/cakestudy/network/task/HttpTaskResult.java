/*
 * Holds one task outcome in final fields. Each constructor sets one of three states (success with
 * a result, failure with an ApiException, or aborted with a RequestAbortedException) and nulls the
 * other fields.
 */
package com.obnonia.cakestudy.network.task;

import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.exception.RequestAbortedException;

public class HttpTaskResult<Result> {
	public final Result result;
	public final ApiException apiException;
	/**
	 * False for both failure and abort; read aborted to tell the two apart.
	 */
	public final boolean success;
	
	public final boolean aborted;
	public final RequestAbortedException abortedException;
	
	public HttpTaskResult(ApiException e) {
		result = null;
		apiException = e;
		success = false;
		
		aborted = false;
		abortedException = null;
	}
	
	public HttpTaskResult(RequestAbortedException e) {
		result = null;
		apiException = null;
		success = false;

		aborted = true;
		abortedException = e;
	}
	
	public HttpTaskResult(Result result) {
		this.result = result;
		apiException = null;
		success = true;
		
		aborted = false;
		abortedException = null;
	}
}
