/*
 * Static navigation helpers. Most build an explicit Intent for one target screen and start it from
 * the given Activity. Only toFindPasswordVerifyMobile adds an extra, and only toLogin overrides
 * the transition. openBrowser, toDial and toMessage use implicit intents, and only openBrowser
 * catches ActivityNotFoundException, showing a toast instead.
 */
package com.obnonia.cakestudy.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.activity.FindPasswordActivity;
import com.obnonia.cakestudy.activity.FindPwdMobileVerifyActivity;
import com.obnonia.cakestudy.activity.UserTypeSelectionActivity;
import com.obnonia.cakestudy.module.grade.GradeSelectionActivity;
import com.obnonia.cakestudy.module.login.LoginActivity;
import com.obnonia.cakestudy.module.login.RegisterMobileActivity;
import com.obnonia.cakestudy.module.login.UserInfoCompleteActivity;
import com.obnonia.cakestudy.module.portal.MainActivity;
import com.obnonia.cakestudy.module.product.ProductSelectActivity;
import com.obnonia.cakestudy.module.setting.UserInfoEditActivity;

public class ActivityUtils {

	public static void toLogin(Activity fromActivity) {
		Intent intent = new Intent(fromActivity, LoginActivity.class);
		fromActivity.startActivity(intent);
		// This must run right after startActivity so Android applies these animations to this
		// launch in place of the default ones.
		fromActivity.overridePendingTransition(R.anim.activity_in_from_right,
				R.anim.activity_out_to_left);
	}

	public static void toGradeSelection(Activity fromActivity) {
		Intent intent = new Intent(fromActivity, GradeSelectionActivity.class);
		fromActivity.startActivity(intent);
	}
	
	public static void toProductSelection(Activity fromActivity) {
		Intent intent = new Intent(fromActivity, ProductSelectActivity.class);
		fromActivity.startActivity(intent);
	}
	
	public static void toUserInfoEdit(Activity fromActivity) {
		Intent intent = new Intent(fromActivity, UserInfoEditActivity.class);
		fromActivity.startActivity(intent);
	}
	
	public static void toCompleteUserInfo(Activity activity) {
		Intent intent = new Intent(activity, UserInfoCompleteActivity.class);
		activity.startActivity(intent);
	}

	public static void toUserTypeSelection(Activity fromActivity) {
		Intent intent = new Intent(fromActivity, UserTypeSelectionActivity.class);
		fromActivity.startActivity(intent);
	}
	
	public static void toRegister(Activity fromActivity) {
		Intent intent = new Intent(fromActivity, RegisterMobileActivity.class);
		fromActivity.startActivity(intent);
	}
	
	public static void toFindPassword(Activity fromActivity) {
		Intent intent = new Intent(fromActivity, FindPasswordActivity.class);
		fromActivity.startActivity(intent);
	}
	
	public static void toFindPasswordVerifyMobile(Activity activity, String phoneNum) {
		Intent intent = new Intent(activity, FindPwdMobileVerifyActivity.class);
		// The number is passed as a String extra under the key phone_num, so whatever reads it
		// must use the same key.
		intent.putExtra("phone_num", phoneNum);
		activity.startActivity(intent);
	}

	/**
	 * Builds the same intent as toMainActivity; both open MainActivity.
	 */
	public static void toHomeActivity(Activity fromActivity) {
		Intent intent = new Intent(fromActivity, MainActivity.class);
		fromActivity.startActivity(intent);
	}
	
	public static void toMainActivity(Activity fromActivity) {
		Intent intent = new Intent(fromActivity, MainActivity.class);
		fromActivity.startActivity(intent);
	}
	
	/**
	 * Takes a Context rather than an Activity; a URL that no installed app can handle ends in the
	 * toast.
	 */
	public static void openBrowser(Context context, String url) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			UIUtils.toast(context, R.string.tip_no_browser);
		}
	}
	
	/**
	 *  starts an activity
	 */
	public static void startActivity(Activity activity, Class<? extends Activity> clazz) {
		// A plain launch with no extras, flags or transition override.
		activity.startActivity(new Intent(activity, clazz));
	}
	
	public static void toDial(Activity activity, String num) {
		// ACTION_DIAL opens the dialer with the number filled in, for example num 12345 becomes
		// tel:12345, and the user still places the call; a missing dialer app is not caught here.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num)));
	}
	
	public static void toMessage(Activity activity, String phoneNum, String body) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phoneNum));
		// The body goes into the sms_body extra only when StringUtils.isNotBlank accepts it;
		// otherwise no extra is set.
		if (StringUtils.isNotBlank(body)) intent.putExtra("sms_body", body);
		activity.startActivity(intent);
	}
}
