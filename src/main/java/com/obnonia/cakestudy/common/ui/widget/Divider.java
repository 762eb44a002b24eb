/*
 * A plain view drawn as a themed divider. At construction it asks the shared ThemePlugin to set
 * its background to the divider color, and through IThemable it reports whether theming is on for
 * its context.
 */
package com.obnonia.cakestudy.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.common.theme.IThemable;
import com.obnonia.cakestudy.common.theme.ThemePlugin;
import com.obnonia.cakestudy.common.theme.ThemeUtils;

public class Divider extends View implements IThemable {
	public Divider(Context context) {
		super(context);
		init();
	}

	public Divider(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Divider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		applyTheme();
	}

	@Override
	public void applyTheme() {
		ThemePlugin.getInstance().applyBackgroundColor(this, R.color.divider_normal);
	}

	@Override
	public ThemePlugin getThemePlugin() {
		return ThemePlugin.getInstance();
	}

	@Override
	public boolean isThemeEnable() {
		return ThemeUtils.isThemeEnable(getContext());
	}
}
