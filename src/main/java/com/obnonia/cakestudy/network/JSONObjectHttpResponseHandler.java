package com.obnonia.cakestudy.network;

import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.network.task.ExecutorCallback;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapts the network library's JSON callbacks to an ExecutorCallback, handing over the JSON object
 * body as it is.
 */
public class JSONObjectHttpResponseHandler extends JsonHttpResponseHandler {
    private ExecutorCallback<JSONObject> callback;

    public JSONObjectHttpResponseHandler(ExecutorCallback<JSONObject> callback) {
        this.callback = callback;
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
        this.callback.onSuccess(response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        this.callback.onFailure(new ApiException.DecodeResponseException());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        JSONObject result;
        try {
            result = new JSONObject(responseString);
        } catch (Exception exception) {
            callback.onFailure(new ApiException(exception));
            return;
        }
        this.callback.onSuccess(result);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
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
