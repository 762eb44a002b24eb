/*
 * A unit of HTTP work whose exec returns its outcome as an HttpTaskResult.
 */
package com.obnonia.cakestudy.network.task;

public interface HttpTask<Result> {
	
	public HttpTaskResult<Result> exec();
}
