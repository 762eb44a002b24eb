/*
 * A plain ImageView subclass that adds nothing beyond the three standard view constructors. It
 * exists as a distinct type that layouts can declare.
 */
package com.obnonia.cakestudy.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片视图，ThemePlugin.applyAsyncImageResource的对象
 */
public class AsyncImageView extends ImageView {

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
