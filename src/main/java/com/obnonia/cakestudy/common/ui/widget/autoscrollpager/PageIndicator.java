package com.obnonia.cakestudy.common.ui.widget.autoscrollpager;

import android.support.v4.view.ViewPager;

/**
 * An indicator is itself the pager's page-change listener, and forwards events to any listener
 * given through setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/**
	 * Set the ViewPager. It will automatically register the ViewPager in the OnPageChangeListener.
	 * @param view
	 */
	void setViewPager(ViewPager view);

	/** Set the ViewPager. It will automatically register the ViewPager in the OnPageChangeListener.
	 * Set the current page of both the ViewPager and indicator.<p>This must be used if you need to set the page before 
	 * the views are drawn on screen (e.g., default start page). 
	 * @param view
	 * @param initialPosition
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/** Set the current page of both the ViewPager and indicator.<p>This must be used if you need to set the page before 
	 * the views are drawn on screen (e.g., default start page). 
	 * @param item
	 */
	void setCurrentItem(int item);

	/**
	 * Set a page change listener which will receive forwarded events.
	 * @param listener
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Notify the indicator that the fragment list has changed.
	 */
	void notifyDataSetChanged();
}
