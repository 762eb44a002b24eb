/*
 * Extends BaseForm so that each add also records the value's type under its key, and toString uses
 * that type to choose between bare and quoted output. getRequestParams passes the same pairs to
 * RequestParams with its JSON streamer switched on. The int, long and boolean overloads first call
 * the overridden String overload, which stores STRING, and then overwrite that entry with their
 * own type.
 */
package com.obnonia.cakestudy.network.form;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Writes params as one flat JSON object: numbers and booleans bare, everything else quoted and
 * escaped.
 */
public class JsonForm extends BaseForm {

	private enum ValType {
		INT, LONG, DOUBLE, STRING, BOOLEAN
	}

	/**
	 * Keyed by name, so a repeated key keeps only its last type for all its pairs: adding "a" as 1
	 * and then as "x" writes both entries quoted.
	 */
	private Map<String, ValType> valTypes = new HashMap<String, ValType>();

	@Override
	public BaseForm addParam(String key, int val) {
		addParam(key, String.valueOf(val));
		valTypes.put(key, ValType.INT);
		return this;
	}

	@Override
	public BaseForm addParam(String key, double val) {
		params.add(new BasicNameValuePair(key, String.valueOf(val)));
		valTypes.put(key, ValType.DOUBLE);
		return this;
	}

	@Override
	public BaseForm addParam(String key, long val) {
		addParam(key, String.valueOf(val));
		valTypes.put(key, ValType.LONG);
		return this;
	}

	@Override
	public BaseForm addParam(String key, String val) {
		params.add(new BasicNameValuePair(key, val));
		valTypes.put(key, ValType.STRING);
		return this;
	}

	@Override
	public BaseForm addParam(String key, boolean val) {
		addParam(key, String.valueOf(val));
		valTypes.put(key, ValType.BOOLEAN);
		return this;
	}

	@Override
	public String getContentType() {
		return "application/json";
	}

	@Override
	public String toString() {
		// Example: a=1 as INT, then b="x", gives {"a":1,"b":"x"} with a newline after the opening
		// brace, after each comma and at the end; an empty form gives just the braces.
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("{\n");
		Iterator<NameValuePair> it = params.iterator();
		while (it.hasNext()) {
			NameValuePair nv = it.next();
			strBuilder.append(JSONObject.quote(nv.getName()) + ":");
			String val = nv.getValue();

			ValType type = valTypes.get(nv.getName());
			switch (type) {
			case INT:
			case LONG:
			case DOUBLE:
			case BOOLEAN:
				strBuilder.append(val);
				break;
			default:
				// A null string value becomes the quoted text "null", not a JSON null.
				strBuilder.append(JSONObject.quote(String.valueOf(val)));
				break;
			}

			if (it.hasNext()) {
				strBuilder.append(",\n");
			}
		}
		strBuilder.append("}\n");
		return strBuilder.toString();
	}

	@Override
	public RequestParams getRequestParams() {
		RequestParams rp = super.getRequestParams();
		rp.setUseJsonStreamer(true);
		return rp;
	}
}
