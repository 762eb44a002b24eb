/*
 * Handles the first registration step, where the user enters a mobile number and a verification
 * code. The user can ask the server, through GetVerifyCodeApi, to send a code to the entered
 * number. Going next stores both trimmed values in the shared RegisterLogic and opens
 * RegisterActivity, which displays them. On creation, a mobile number already held in
 * RegisterLogic is filled back in.
 */
package com.obnonia.cakestudy.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.common.ui.widget.JtwyEditText;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.logic.RegisterLogic;
import com.obnonia.cakestudy.netapi.GetVerifyCodeApi;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.AppUtils;

import org.json.JSONObject;

public class RegisterMobileActivity extends BackActivity {
	private JtwyEditText mEditMobile;
	private JtwyEditText mEditVerifyCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_mobile);
		setTitle(getString(R.string.title_activity_register_mobile));

		mEditMobile = (JtwyEditText) findViewById(R.id.edit_mobile_number);
		mEditVerifyCode = (JtwyEditText) findViewById(R.id.edit_verify_code);

		findViewById(R.id.btn_get_verify_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getVerifyCode();
			}
		});

		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNextPressed();
			}
		});

		initContent();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected boolean showNextButton() {
		return true;
	}

	@Override
	protected void onNextPressed() {
		// The number is trimmed before the empty check, so input of only spaces is rejected.
		String mobileNumber = mEditMobile.getInputText().trim();
		if (TextUtils.isEmpty(mobileNumber)) {
			AppUtils.toastMsg(this, R.string.prompt_please_input_mobile);
			mEditMobile.requestFocus();
			return;
		}

		String verifyCode = mEditVerifyCode.getInputText().trim();
		if (TextUtils.isEmpty(verifyCode)) {
			AppUtils.toastMsg(this, R.string.prompt_please_input_verify_code);
			mEditVerifyCode.requestFocus();
			return;
		}

		// Both values must be stored before RegisterActivity starts, because its setup reads them
		// once when it is created.
		RegisterLogic.getInstance().setMobile(mobileNumber);
		RegisterLogic.getInstance().setCode(verifyCode);

		// 跳转到下一步
		Intent intent = new Intent(this, RegisterActivity.class);
		// This screen is not finished, so going back from RegisterActivity returns here.
		startActivity(intent);
	}

	private void initContent() {
		RegisterLogic reg = RegisterLogic.getInstance();
		// The number is pre-filled only when one is already stored; otherwise the field keeps its
		// layout default.
		if (!TextUtils.isEmpty(reg.getMobile()))
			mEditMobile.setInputText(reg.getMobile());
	}

	private void getVerifyCode() {
		// Only emptiness is checked before the request is sent.
		String mobileNumber = mEditMobile.getInputText();
		if (TextUtils.isEmpty(mobileNumber)) {
			AppUtils.toastMsg(this, R.string.prompt_please_input_mobile);
			mEditMobile.requestFocus();
			return;
		}

		BaseForm form = new BaseForm();
		form.addParam("phonenum", mobileNumber);
		// Network failures show the exception's own message; server replies go to onSendSuccess.
		new GetVerifyCodeApi(form, new BaseApiCallback<JSONObject>() {
			@Override
			public void onSuccess(final JSONObject jsonObject) {
				onSendSuccess(jsonObject);
			}

			@Override
			public void onFailure(ApiException exception) {
				AppUtils.toastMsg(RegisterMobileActivity.this, exception.getMessage());
			}
		}).call(this);
	}

	private void onSendSuccess(JSONObject obj) {
		// 发送失败时提示服务器的消息；成功只把焦点移到验证码一栏
		if (!obj.optBoolean("success")) {
			AppUtils.toastMsg(this, obj.optString("msg", getString(R.string.prompt_server_resp_error)));
			return;
		}
		mEditVerifyCode.requestFocus();
	}
}
