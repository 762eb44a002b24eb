/*
 * Stand-in for the WeChat SDK (not the real library): the answer to a PayReq (type 5,
 * COMMAND_PAY_BY_WX). errCode 0 means paid; the stand-in never sends that itself.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	@Override
	public int getType() {
		// COMMAND_PAY_BY_WX
		return 5;
	}
}
