/*
 * Stand-in for the WeChat SDK (not the real library). There is no WeChat here and it is a billing
 * service, so the stand-in answers unpaid: sendReq of a pay request starts the app's
 * <package>.wxapi.WXPayEntryActivity with a failed PayResp (errCode -1, an errStr) in its extras,
 * as WeChat would start it after a payment; handleIntent reads a response back from such extras
 * (keys in BaseResp) and passes it to handler.onResp. Nothing here can answer paid.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInWXAPI(context);
	}

	private static class StandInWXAPI implements IWXAPI {

		private final Context context;

		StandInWXAPI(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (req.getType() != 5) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = BaseResp.ERR_COMM;
			resp.errStr = "WeChat Pay is not available (stand-in: unpaid)";
			Bundle extras = new Bundle();
			resp.toBundle(extras);

			Intent intent = new Intent();
			intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
			intent.putExtras(extras);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			Bundle extras = intent == null ? null : intent.getExtras();
			if (extras == null || extras.getInt(BaseResp.EXTRA_COMMAND_TYPE) != 5) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.fromBundle(extras);
			handler.onResp(resp);
			return true;
		}
	}
}
