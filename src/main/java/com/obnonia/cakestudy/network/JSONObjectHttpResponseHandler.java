package com.obnonia.cakestudy.network;

import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.network.task.ExecutorCallback;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The raw-JSONObject twin of BaseJsonHttpResponseHandler: the JSON object body is handed over as
 * it is; start, finish, arrays and failures are handled as there.
 */
public class JSONObjectHttpResponseHandler extends BaseJsonHttpResponseHandler<JSONObject> {
    private ExecutorCallback<JSONObject> callback;

    public JSONObjectHttpResponseHandler(ExecutorCallback<JSONObject> callback) {
        super(callback, null);
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        this.callback.onSuccess(response);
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
}
