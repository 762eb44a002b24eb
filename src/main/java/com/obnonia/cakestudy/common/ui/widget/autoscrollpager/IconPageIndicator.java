/*
 * Shows a row of icons, one per page of an attached ViewPager, and marks the icon of the current
 * page as selected. setViewPager registers this view as a page-change listener and builds the
 * icons. onPageSelected moves the selection, and all three page callbacks are passed on to the
 * listener set with setOnPageChangeListener. The pager needs an adapter before setViewPager,
 * because notifyDataSetChanged reads its page count.
 */
package com.obnonia.cakestudy.common.ui.widget.autoscrollpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnonia.cakestudy.util.UIUtils;

/**
 * 图标页码指示器: one icon per page, all with the drawable given to setIconIndicatorDrawable;
 * the icon of the current page is selected.
 */
public class IconPageIndicator extends LinearLayout implements PageIndicator {
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mIconResId;

	public IconPageIndicator(Context context) {
		this(context, null);
	}

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Must be called before setViewPager; the icons are built there.
	 */
	public void setIconIndicatorDrawable(int drawableResId) {
		this.mIconResId = drawableResId;
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Attaching the same pager again is ignored, so the listener is never added twice.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			// Detaches from the previous pager so that it stops driving these icons.
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		// Added rather than set, so a listener the caller sets on the pager later does not
		// replace this one.
		view.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager != null) {
			mViewPager.setCurrentItem(item);
		}
		// The icons are updated directly as well, because ViewPager only calls onPageSelected when
		// the page actually changes; this also covers a missing pager.
		select(item);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// Rebuilds every icon from scratch, so call this again whenever the adapter's page count
		// changes.
		removeAllViews();
		int count = mViewPager.getAdapter().getCount();
		int padding = UIUtils.dip2pix(4);
		for (int i = 0; i < count; i++) {
			ImageView icon = new ImageView(getContext());
			icon.setImageResource(mIconResId);
			icon.setPadding(padding, 0, padding, 0);
			addView(icon);
		}
		select(mViewPager.getCurrentItem());
	}

	private void select(int item) {
		for (int i = 0; i < getChildCount(); i++) {
			// An item outside 0 to count-1 leaves no icon selected.
			getChildAt(i).setSelected(i == item);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
