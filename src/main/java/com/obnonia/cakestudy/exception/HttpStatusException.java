/*
 * Carries a non-success HTTP status code and, optionally, the response it came with. The message
 * is "statusCode=" plus the code, for example "statusCode=404". getResponseString decodes the body
 * through HttpUtils only when it is called.
 */
package com.obnonia.cakestudy.exception;

import com.obnonia.cakestudy.util.HttpUtils;

import org.apache.http.HttpResponse;

/**
 * 当服务器返回非成功的 http status code 时,用于抛出此异常.
 * 
 */
public class HttpStatusException extends ApiException {

    private static final long serialVersionUID = 3145466835111913987L;
    private final int statusCode;
    private final HttpResponse response;

    public HttpStatusException(int statusCode) {
        this(statusCode, null);
    }

    public HttpStatusException(int statusCode, HttpResponse response) {
        super("statusCode=" + statusCode);
        this.statusCode = statusCode;
        this.response = response;
    }

    public HttpResponse getResponse() {
        return response;
    }

    public String getResponseString() {
        // Returns an empty string both when no response was kept and when decoding fails, so
        // callers cannot tell these cases apart from an empty body.
        if (response == null) {
            return "";
        }
        try {
            return HttpUtils.responseToString(response);
        } catch (ApiException.DecodeResponseException e) {
            return "";
        }
    }

    public int getStatusCode() {
        return statusCode;
    }
}
