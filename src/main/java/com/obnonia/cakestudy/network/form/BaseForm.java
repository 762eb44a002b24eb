/*
 * Collects request parameters as an ordered list of name-value pairs, converting numbers and
 * booleans to text with String.valueOf, and each add returns this so calls can be chained. The
 * same list feeds listParams, a UTF-8 URL-encoded toString, and getRequestParams, which copies
 * each pair into a RequestParams.
 */
package com.obnonia.cakestudy.network.form;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class BaseForm implements IForm {

	protected List<NameValuePair> params;

	public BaseForm() {
		params = new ArrayList<NameValuePair>();
	}

	public BaseForm addParam(String key, double val) {
		params.add(new BasicNameValuePair(key, String.valueOf(val)));
		return this;
	}

	public BaseForm addParam(String key, int val) {
		// The int, long and boolean overloads go through the String overload, so a subclass that
		// overrides it sees those calls too; the double overload adds directly.
		addParam(key, String.valueOf(val));
		return this;
	}

	public BaseForm addParam(String key, long val) {
		addParam(key, String.valueOf(val));
		return this;
	}

	public BaseForm addParam(String key, String val) {
		params.add(new BasicNameValuePair(key, val));
		return this;
	}

	public BaseForm addParam(String key, boolean val) {
		addParam(key, String.valueOf(val));
		return this;
	}

	public String getContentType() {
		return "application/x-www-form-urlencoded";
	}

	@Override
	public List<NameValuePair> listParams() {
		return params;
	}

	@Override
	public String toString() {
		// For example, a=1 and b="x y" encode as a=1&b=x+y.
		return URLEncodedUtils.format(listParams(), "UTF-8");
	}

	public RequestParams getRequestParams() {
		RequestParams rp = new RequestParams();

		for (NameValuePair param : params) {
			rp.put(param.getName(), param.getValue());
		}

		return rp;
	}
}
