/*
 * Only inflates the goover layout and sets its title; it keeps no state and has no handlers of its
 * own.
 */
package com.obnonia.cakestudy.activity;

import android.os.Bundle;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;

/**
 * 拾分界面
 * 
 */
public class GooverActivity extends BackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_goover);

		setTitle(getString(R.string.title_activity_goover));
	}
}
