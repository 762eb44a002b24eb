/*
 * Static POST helpers share one AsyncHttpClient, configured once with a one-minute timeout.
 * postForJson and postForObject first check network availability through DeviceConfig. When the
 * network is down they report NetworkNotAvailableException and send nothing; postForList makes no
 * such check. Each of the three sends either a bare POST or one carrying the form's params and
 * content type. Any exception thrown while issuing the request goes to the callback's onFailure.
 * postForObject and postForList decode the body into a typed result through JsonWrapper. The
 * remaining post overloads hand their arguments straight to the client.
 */
package com.obnonia.cakestudy.network;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.common.DeviceConfig;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.exception.NetworkNotAvailableException;
import com.obnonia.cakestudy.json.JsonWrapper;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.task.ExecutorCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 此类只是网络请求工具类，不包含业务逻辑。
 */
public class HttpApi {

    /**
     * Shared by every helper and handed out by getClient, so a setting changed on it affects all
     * later requests made here.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        // 60 * 1000 gives 60000 ms, one minute; this runs once, when the class is loaded.
        client.setTimeout(60 * 1000);
    }

    public static void post(String urlString, AsyncHttpResponseHandler res) {
        client.post(urlString, res);
    }

    public static void post(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        client.post(urlString, params, res);
    }

    /**
     * 根据URL地址和form参数获取Json对象
     *
     * @param url      请求网络的URL地址
     * @param params   form参数
     * @param callback 执行器回调
     */
    public static void postForJson(Context ctx, String url, final BaseForm params,
                                   final ExecutorCallback<JSONObject> callback) {
        // When offline, the failure is reported at once on the calling thread, and neither onStart
        // nor onFinish fires.
        if (!DeviceConfig.getInstance().isNetworkAvailable()) {
            callback.onFailure(new NetworkNotAvailableException());
        } else {
            try {
                if (params == null) {
                    // The four-argument overload takes RequestParams, so this null means the POST
                    // carries no params.
                    client.post(ctx, url, null, new JSONObjectHttpResponseHandler(callback));
                } else {
                    // In this six-argument overload the null is the header array, so only the
                    // form's params and content type shape the request.
                    client.post(ctx, url, null, params.getRequestParams(), params.getContentType(),
                            new JSONObjectHttpResponseHandler(callback));
                }
            } catch (Exception e) {
                // Catches exceptions raised while building or sending the request, such as from
                // the form's getters; errors in the response arrive through the handler instead.
                callback.onFailure(new ApiException(e));
            }
        }
    }

    /**
     * 通过URL获取指定实体
     *
     * @param url      请求网络的URL地址
     * @param params   form参数
     * @param callback 执行器回调
     * @param <T>      返回需要反序列化的类型
     */
    public static <T> void postForObject(Context ctx, String url, final BaseForm params,
                                         final ExecutorCallback<T> callback, TypeToken<T> typeToken) {
        if (!DeviceConfig.getInstance().isNetworkAvailable()) {
            callback.onFailure(new NetworkNotAvailableException());
        } else {
            try {
                if (params == null) {
                    // The handler decodes an object or string body into the type held by typeToken
                    // and rejects an array body.
                    client.post(ctx, url, null, new BaseJsonHttpResponseHandler(callback, typeToken));
                } else {
                    client.post(ctx, url, null, params.getRequestParams(), params.getContentType(),
                            new BaseJsonHttpResponseHandler(callback, typeToken));
                }
            } catch (Exception e) {
                callback.onFailure(new ApiException(e));
            }
        }
    }

    /**
     * 通过URL获取指定实体的列表
     *
     * @param url      请求网络的URL地址
     * @param params   form参数
     * @param callback 执行器回调
     * @param <T>      返回需要反序列化的类型
     */
    public static <T> void postForList(Context ctx, String url, final BaseForm params,
                                       final ExecutorCallback<List<T>> callback, final TypeToken<List<T>> typeToken) {
        // No availability check happens here, so an offline device is never reported as
        // NetworkNotAvailableException by this helper.
        try {
            // Mirrors BaseJsonHttpResponseHandler with object and array swapped: an array body is
            // decoded into List<T>, while an object body is rejected.
            ResponseHandlerInterface jsonHttpResponseHandler = new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    callback.onStart();
                }

                @Override
                public void onFinish() {
                    callback.onFinish();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // A JSON object is never accepted for a list request, even on a successful
                    // status.
                    callback.onFailure(new ApiException.DecodeResponseException());
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    List<T> result;
                    try {
                        // Only the parse sits inside the try, so an exception thrown by the
                        // caller's own success handler is not reported through onFailure too.
                        result = JsonWrapper.jsonToList(response.toString(), typeToken);
                    } catch (Exception e) {
                        callback.onFailure(new ApiException(e));
                        return;
                    }
                    callback.onSuccess(result);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    List<T> result;
                    try {
                        // A string body goes through the same list decoding as an array body.
                        result = JsonWrapper.jsonToList(responseString, typeToken);
                    } catch (Exception e) {
                        callback.onFailure(new ApiException(e));
                        return;
                    }
                    callback.onSuccess(result);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONObject errorResponse) {
                    // The status code and error body are discarded in all three failure overloads;
                    // only the throwable is wrapped.
                    callback.onFailure(new ApiException(throwable));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      JSONArray errorResponse) {
                    callback.onFailure(new ApiException(throwable));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                                      Throwable throwable) {
                    callback.onFailure(new ApiException(throwable));
                }
            };
            if (params == null) {
                client.post(ctx, url, null, jsonHttpResponseHandler);
            } else {
                client.post(ctx, url, null, params.getRequestParams(), params.getContentType(),
                        jsonHttpResponseHandler);
            }
        } catch (Exception e) {
            callback.onFailure(new ApiException(e));
        }

    }

    public static void post(String urlString, RequestParams params, JsonHttpResponseHandler res) {
        client.post(urlString, params, res);
    }

    public static void post(Context ctx, String urlString, StringEntity stringEntity,
                            JsonHttpResponseHandler res) {
        // The entity is always sent with the content type application/json.
        client.post(ctx, urlString, stringEntity, "application/json", res);
    }

    public static void post(String urlString, BinaryHttpResponseHandler handler) {
        client.post(urlString, handler);
    }

    /**
     * Changes made through the returned client apply to every helper in this class.
     */
    public static AsyncHttpClient getClient() {
        return client;
    }

}
