/*
 * Shows the mobile verification layout. Tapping the OK action goes to the home screen through
 * ActivityUtils.toHomeActivity and then finishes this screen, without reading any field here.
 */
package com.obnonia.cakestudy.activity;

import android.os.Bundle;
import android.view.View;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.util.ActivityUtils;

/**
 * 手机号码验证界面
 * 
 */
public class FindPwdMobileVerifyActivity extends BackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_find_pwd_mobile_verify);

		setTitle(getString(R.string.title_activity_find_pwd_mobile_verify));

		findViewById(R.id.action_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onOk();
			}
		});
	}

	private void onOk() {
		ActivityUtils.toHomeActivity(this);
		// Finishing after starting home takes this screen off the back stack, so Back does not
		// return to it.
		finish();
	}
}
