/*
 * Lets the user pick a role from three tappable containers on a screen with a back button; tapping
 * the student container opens the user info edit screen through ActivityUtils.
 */
package com.obnonia.cakestudy.activity;

import android.os.Bundle;
import android.view.View;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.util.ActivityUtils;

public class UserTypeSelectionActivity extends BackActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_type_selection);
		
		// BackActivity overrides setTitle to write into the custom action bar that super.onCreate
		// builds, so this call has to come after super.onCreate.
		setTitle(getString(R.string.title_activity_user_type_selection));
		
		//跳转到编辑界面
		findViewById(R.id.student_container).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtils.toUserInfoEdit(UserTypeSelectionActivity.this);
			}
		});
		//老师点击
		findViewById(R.id.teacher_container).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		//家长点击
		findViewById(R.id.parent_container).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}	
}
