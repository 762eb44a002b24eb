/*
 * Stand-in for the WeChat SDK (not the real library): WeChat's answer to a request, handed to
 * IWXAPIEventHandler.onResp by IWXAPI.handleIntent. It travels in the extras of the Intent that starts
 * the app's <package>.wxapi.WXPayEntryActivity, under the keys below (toBundle / fromBundle). The
 * stand-in itself only ever sends a failed pay response; a test may start WXPayEntryActivity with
 * these extras to deliver any answer, a paid one (errCode 0) included.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

	/** int extra: the command type (5 = COMMAND_PAY_BY_WX). */
	public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
	/** int extra: errCode. */
	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	/** String extra: errStr. */
	public static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";

	public static final int ERR_OK = 0;
	public static final int ERR_COMM = -1;
	public static final int ERR_USER_CANCEL = -2;

	public int errCode;

	public String errStr;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt(EXTRA_COMMAND_TYPE, getType());
		bundle.putInt(EXTRA_ERR_CODE, errCode);
		bundle.putString(EXTRA_ERR_STR, errStr);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt(EXTRA_ERR_CODE);
		errStr = bundle.getString(EXTRA_ERR_STR);
	}
}
