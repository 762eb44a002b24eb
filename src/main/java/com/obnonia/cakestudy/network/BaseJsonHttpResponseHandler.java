/*
 * Adapts the async HTTP library's JSON response callbacks to an ExecutorCallback. Object and raw
 * string bodies are decoded into T through JsonWrapper, using the type held by the TypeToken.
 * Start and finish are passed on unchanged. Each of the three failure overloads, and any exception
 * thrown while decoding, reaches the callback as an ApiException. A top-level JSON array is always
 * rejected, so T must be decodable from an object or a string.
 */
package com.obnonia.cakestudy.network;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.json.JsonWrapper;
import com.obnonia.cakestudy.network.task.ExecutorCallback;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class BaseJsonHttpResponseHandler<T> extends JsonHttpResponseHandler {
/**
 * Receives exactly one of onSuccess or onFailure per response, plus the start and finish
 * notifications.
 */
private ExecutorCallback<T> callback;
private TypeToken<T> typeToken;
public BaseJsonHttpResponseHandler(ExecutorCallback<T> callback, TypeToken<T> typeToken) {
        this.callback = callback;
        this.typeToken = typeToken;
}
@Override
public void onStart() {
        this.callback.onStart();
}

@Override
public void onFinish() {
        this.callback.onFinish();
}

@Override
public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        T result;
        try {
                String jsonStr = response.toString();
                // The TypeToken's Type keeps generic arguments, so a T such as a parameterised
                // class decodes with its element types intact.
                result = JsonWrapper.jsonToObject(jsonStr, this.typeToken.getType());
        } catch (Exception exception) {
                callback.onFailure(new ApiException(exception));
                return;
        }
        // This call sits outside the try, so an exception from the caller's own success handler is
        // not also reported through onFailure.
        this.callback.onSuccess(result);
}

@Override
public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        // An array body counts as a decode failure even though the HTTP request itself succeeded.
        this.callback.onFailure(new ApiException.DecodeResponseException());
}

@Override
public void onSuccess(int statusCode, Header[] headers, String responseString) {
        T result;
        try {
                // A string body is decoded with the same type as an object body.
                result = JsonWrapper.jsonToObject(responseString, this.typeToken.getType());
        } catch (Exception exception) {
                callback.onFailure(new ApiException(exception));
                return;
        }
        this.callback.onSuccess(result);
}

@Override
public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // The status code and error body are dropped; only the throwable is wrapped and passed on.
        this.callback.onFailure(new ApiException(throwable));
}

@Override
public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        this.callback.onFailure(new ApiException(throwable));
}

@Override
public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        this.callback.onFailure(new ApiException(throwable));
}
}
