/*
 * Stand-in for the WeChat SDK (not the real library): a request sent to WeChat through IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	/** Command type of the request (5 = COMMAND_PAY_BY_WX). */
	public abstract int getType();
}
