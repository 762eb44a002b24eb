package com.obnonia.cakestudy.network.api;

import com.obnonia.cakestudy.network.api.callback.WebRequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Abstract IRequest that holds a callback and a list of APIs, with one cached thread pool shared
 * by all instances; it declares no methods of its own.
 */
public abstract class WebRequest implements IRequest {
	private static final Executor EXECUTOR = Executors.newCachedThreadPool();
	private WebRequestCallback callback;
	private List<AbstractApi> apis = new ArrayList<AbstractApi>();

}
