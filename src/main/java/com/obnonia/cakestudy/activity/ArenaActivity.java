/*
 * Only inflates the arena layout and sets its title; it adds no handlers or state of its own.
 */
package com.obnonia.cakestudy.activity;

import android.os.Bundle;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;

/**
 * 竞技界面
 * 
 */
public class ArenaActivity extends BackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_arena);

		setTitle(getString(R.string.title_activity_arena));
	}
}
