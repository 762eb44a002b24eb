/*
 * Holds a WeChat Pay outcome: an error code, where 0 means the payment succeeded, and its message.
 */
package com.obnonia.cakestudy.wxapi;

/**
 * 微信支付结果，WXPayEntryActivity 以 Message(what=9000, obj) 交给支付页的 Handler。errCode 为 0 时支付成功。
 */
public class WXPayResult {

	private int errCode;
	private String errMsg;

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
}
