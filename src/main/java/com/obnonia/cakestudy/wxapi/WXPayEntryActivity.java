/*
 * Receives the WeChat SDK's callback after a payment, shows success or failure in a dialog, and
 * hands the result to a Handler held by the application object. Every incoming intent, first or
 * later, is passed to the SDK, which calls onResp here; dismissing the dialog posts the result and
 * closes the activity.
 */
package com.obnonia.cakestudy.wxapi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.app.CakeStudyApplication;
import com.obnonia.cakestudy.base.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";
	private IWXAPI wxapi; // 微信支付

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNoTitle();
		setContentView(R.layout.activity_wxpay);
		wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		// Must run after createWXAPI, since handleIntent needs the instance; it dispatches to
		// onReq or onResp.
		wxapi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
		wxapi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(final BaseResp resp) {
		// 5: pay response type
		if (resp.getType() == 5) {

			// Responses of any other type show nothing and leave the activity open.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onReturn(resp);
				}
			});
			builder.setTitle("交易提醒");
			// Only errCode 0 counts as success.
			builder.setMessage(resp.errCode == 0 ? "支付成功！" : "支付失败！");
			builder.show();
		}
	}

	private void onReturn(BaseResp resp) {
		Handler wxPayHandler = CakeStudyApplication.getInstance().getWXPayHandler();
		// With no registered handler the result is dropped, yet the activity still finishes.
		if (null != wxPayHandler) {

			WXPayResult data = new WXPayResult();
			data.setErrCode(resp.errCode);
			data.setErrMsg(resp.errStr);

			Message msg = Message.obtain();
			msg.what = 9000;
			msg.obj = data;

			wxPayHandler.sendMessage(msg);
		}
		finish();

	}
}
