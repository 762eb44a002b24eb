/*
 * Lets the user enter a nickname and returns it to the caller as the "nickName" extra. Tapping the
 * finish action runs nickNameSetFinished. If the text is null or empty, it shows a prompt and
 * refocuses the field; otherwise it sets the result and closes the screen.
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
 * 昵称设置界面
 * 
 */
public class NickNameActivity extends BackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_nick_name);

		setTitle(getString(R.string.title_activity_nick_name));

		findViewById(R.id.action_finish).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nickNameSetFinished();
			}
		});
	}

	private void nickNameSetFinished() {
		JtwyEditText editor = (JtwyEditText) findViewById(R.id.edit_nick_name);
		String nickName = editor.getInputText();
		if (nickName == null || nickName.length() == 0) {
			AppUtils.toastMsg(this, R.string.prompt_input_name);
			editor.requestFocus();
			return;
		}

		Intent data = new Intent();
		data.putExtra("nickName", nickName);
		// Result code 2 marks this as the nickname reply; the account screen uses 1 and the
		// password screen 3.
		setResult(2, data);
		finish();
	}
}
