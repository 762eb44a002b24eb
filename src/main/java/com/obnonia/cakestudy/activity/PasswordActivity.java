/*
 * Collects a new password and its confirmation, then returns the password to the caller as the
 * "pwd" extra with result code 3. pwdSetFinished checks the steps in order: password present,
 * confirmation present, then both equal. Each failure shows its own prompt, focuses the field to
 * fix and stops before any result is set.
 */
package com.obnonia.cakestudy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.common.ui.widget.JtwyEditText;
import com.obnonia.cakestudy.util.AppUtils;

/**
 * 密码设置界面
 * 
 */
public class PasswordActivity extends BackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_password);

		setTitle(getString(R.string.title_activity_password));

		findViewById(R.id.action_finish).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pwdSetFinished();
			}
		});
	}

	private void pwdSetFinished() {
		// 密码
		JtwyEditText editorPwd = (JtwyEditText) findViewById(R.id.edit_pwd);
		String pwd = editorPwd.getInputText();
		if (pwd.length() == 0) {
			AppUtils.toastMsg(this, R.string.prompt_input_pwd);
			editorPwd.requestFocus();
			return;
		}

		// 确认密码
		JtwyEditText editorConfirmPwd = (JtwyEditText) findViewById(R.id.edit_confirm_pwd);
		String pwdConfirm = editorConfirmPwd.getInputText();
		if (pwdConfirm.length() == 0) {
			AppUtils.toastMsg(this, R.string.prompt_input_confirm_pwd);
			editorConfirmPwd.requestFocus();
			return;
		}

		// The two values are compared only after both are non-empty. On a mismatch, focus goes to
		// the confirmation field so that is the one retyped.
		if (!pwd.equals(pwdConfirm)) {
			AppUtils.toastMsg(this, R.string.prompt_input_pwd_not_equal);
			editorConfirmPwd.requestFocus();
			return;
		}

		Intent data = new Intent();
		data.putExtra("pwd", pwd);
		// Only the password is returned; the confirmation was used only for the check above.
		setResult(3, data);
		finish();
	}
}
