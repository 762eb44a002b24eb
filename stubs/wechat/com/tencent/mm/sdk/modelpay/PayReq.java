/*
 * Stand-in for the WeChat SDK (not the real library): a WeChat Pay request.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId;

	@Override
	public int getType() {
		// COMMAND_PAY_BY_WX
		return 5;
	}
}
