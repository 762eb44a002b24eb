/*
 * Collects a mobile number for password recovery. The OK button runs onOk. An empty entry gets a
 * toast and focus goes back to the field. Any other entry is passed to
 * ActivityUtils.toFindPasswordVerifyMobile, which opens the next step with it.
 */
package com.obnonia.cakestudy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.common.ui.widget.JtwyEditText;
import com.obnonia.cakestudy.util.ActivityUtils;
import com.obnonia.cakestudy.util.AppUtils;

/**
 * 找回密码：输入手机号码，下一步进入手机号码验证界面
 */
public class FindPasswordActivity extends BackActivity {
	private JtwyEditText mEditMobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_find_password);

		setTitle(getString(R.string.title_activity_find_password));

		mEditMobile = (JtwyEditText) findViewById(R.id.edit_mobile_number);

		findViewById(R.id.action_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onOk();
			}
		});
	}

	private void onOk() {
		String mobileNumber = mEditMobile.getInputText();
		// TextUtils.isEmpty treats both null and an empty string as missing; the entry is not
		// otherwise checked here.
		if (TextUtils.isEmpty(mobileNumber)) {
			AppUtils.toastMsg(this, R.string.prompt_please_input_mobile);
			mEditMobile.requestFocus();
			return;
		}

		ActivityUtils.toFindPasswordVerifyMobile(this, mobileNumber);
	}
}
