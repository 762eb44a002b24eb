/*
 * Lets the user enter an account name and returns it to the caller as the "userAccount" extra.
 * Tapping the finish action runs accountSetFinish. If the text is null or empty, it shows a prompt
 * and puts focus back on the field. Otherwise it sets the result and closes the screen.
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
 * 帐号设置界面
 * 
 */
public class AccountActivity extends BackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_account);

		setTitle(getString(R.string.title_activity_account));

		findViewById(R.id.action_finish).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				accountSetFinish();
			}
		});
	}

	private void accountSetFinish() {
		JtwyEditText editor = (JtwyEditText) findViewById(R.id.edit_account);
		String account = editor.getInputText();

		if (account == null || account.length() == 0) {
			AppUtils.toastMsg(this, R.string.prompt_input_account);
			editor.requestFocus();
			return;
		}

		Intent data = new Intent();
		data.putExtra("userAccount", account);
		// Result code 1 tells the caller which settings screen answered: the nickname and password
		// screens use 2 and 3.
		setResult(1, data);
		finish();
	}
}
