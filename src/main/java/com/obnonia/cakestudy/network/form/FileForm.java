package com.obnonia.cakestudy.network.form;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends BaseForm's text params plus files; one file per key, so a later addFile replaces the
 * earlier one.
 */
public class FileForm extends BaseForm {

	private ConcurrentHashMap<String, File> files = new ConcurrentHashMap<String, File>();

	public void addFile(String key, File file) {
		files.put(key, file);
	}

	public String getContentType() {
		return "multipart/form-data";
	}

	public RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();

		if (!files.isEmpty()) {
			// Putting a File throws when it is missing; the request then fails instead of going
			// out without it.
			try {
				for (Map.Entry<String, File> entry : files.entrySet()) {
					params.put(entry.getKey(), entry.getValue());
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		return params;
	}
}
