/*
 * Replaces the action bar with a custom layout that holds a back button, a title and a next
 * button. BaseActivity.onCreate calls applyTheme, which builds the bar through setActionBarLayout
 * and keeps its root in mBackBarView. setTitle and hideBackButton write into that view, so they
 * work only after onCreate has run and when the window has an action bar. Subclasses show the next
 * button by overriding showNextButton and handle its taps in onNextPressed; the back button calls
 * onBackPressed.
 */
package com.obnonia.cakestudy.base;

import android.app.ActionBar;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.obnonia.cakestudy.R;

/**
 * <p>带返回按钮活动类
 */
public class BackActivity extends BaseActivity {
	
	/**
	 * Stays null until setActionBarLayout runs with an action bar present.
	 */
	private View mBackBarView;
	
	@Override
	public void applyTheme() {
		setActionBarLayout(R.layout.view_back_action_bar);
	}
	
	protected void setActionBarLayout(int layoutId) {
		ViewConfiguration.get(this);

		ActionBar bar = getActionBar();
		
		if (bar != null) {
			
			bar.setDisplayHomeAsUpEnabled(false);
			bar.setDisplayShowHomeEnabled(false);
			bar.setDisplayShowCustomEnabled(true);
			bar.setDisplayShowTitleEnabled(false);
			bar.setDisplayUseLogoEnabled(false);
			
			// Setting the options to DISPLAY_SHOW_CUSTOM alone clears every other display flag, so
			// only the custom view is shown.
			bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View barView = inflater.inflate(layoutId, null);
			
			// The custom view fills the whole bar, centred.
			ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			bar.setCustomView(barView, lp);
			
			final View v = barView;
			
			v.findViewById(R.id.bar_back_button).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			View rightBtn = v.findViewById(R.id.bar_next_button);
			// showNextButton is read once here, while the bar is built; INVISIBLE hides the button
			// but keeps its space in the layout.
			rightBtn.setVisibility(showNextButton() ? View.VISIBLE : View.INVISIBLE);
			rightBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onNextPressed();
				}
			});
			
			mBackBarView = barView;
		}
	}
	
	/**
	 * Writes into the custom bar's title view instead of the window title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		TextView tv = (TextView) mBackBarView.findViewById(R.id.bar_title);
		tv.setText(title);
	}
	
	protected boolean showNextButton() {
		return false;
	}
	
	protected void onNextPressed() {
		
	}

	protected void hideBackButton() {
		mBackBarView.findViewById(R.id.bar_back_button).setVisibility(View.INVISIBLE);
	}
}
