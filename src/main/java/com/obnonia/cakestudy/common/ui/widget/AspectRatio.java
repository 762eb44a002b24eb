package com.obnonia.cakestudy.common.ui.widget;

import android.view.View;

/**
 * 宽高比: keeps the measured width and derives the height from it.
 */
public class AspectRatio {
	private final int width;
	private final int height;

	public AspectRatio(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Returns {widthMeasureSpec, heightMeasureSpec}, both EXACTLY, from the view's last measured
	 * width.
	 */
	public int[] makeMeasureSpec(View view) {
		int w = view.getMeasuredWidth();
		int h = w * height / width;
		return new int[] { View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY) };
	}
}
