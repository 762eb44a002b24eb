package com.obnonia.cakestudy.common;

import com.obnonia.cakestudy.util.LogUtil;

/**
 * 日志
 */
public class AppLog {

	/**
	 * msg may be null (an exception's message), which android.util.Log does not accept.
	 */
	public static void e(String tag, String msg) {
		LogUtil.e(tag, msg == null ? "" : msg);
	}
}
