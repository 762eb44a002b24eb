/*
 * Shows the ranking list screen by setting its layout and title; this class adds no further
 * behaviour of its own.
 */
package com.obnonia.cakestudy.activity;

import android.os.Bundle;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;

public class RankingListActivity extends BackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking_list);
		setTitle(getString(R.string.title_activity_ranking_list));
	}

}
