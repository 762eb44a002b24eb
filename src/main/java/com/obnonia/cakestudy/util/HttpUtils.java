/*
 * Reads an HTTP response body as a UTF-8 string, turning any failure while reading into the app's
 * decode-response exception.
 */
package com.obnonia.cakestudy.util;

import com.obnonia.cakestudy.exception.ApiException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * http工具类
 */
public class HttpUtils {

	/**
	 * 以UTF-8读取响应内容
	 */
	public static String responseToString(HttpResponse response) throws ApiException.DecodeResponseException {
		try {
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			throw new ApiException.DecodeResponseException();
		}
	}
}
