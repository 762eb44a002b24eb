package com.obnonia.cakestudy.common.ui.widget.autoscrollpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动翻页的ViewPager: after startAutoScroll it moves to the next page every interval, and from
 * the last page back to the first.
 */
public class AutoScrollViewPager extends ViewPager {
	private long interval = 5000;
	private final Handler handler = new Handler();
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		// Removing first keeps a single pending step however often this is called.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	@Override
	protected void onDetachedFromWindow() {
		// A detached pager (its fragment's view destroyed) stops turning pages.
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
