/*
 * Runs IMagicView effects while the list scrolls. On each scroll callback it reads the first
 * visible child's top and passes a check to the delegate only when that top has moved by at least
 * SCROLL_DIFF pixels since the last passed value; notifyScrollChanged forces a check without
 * scrolling.
 */
package com.obnonia.cakestudy.common.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可具有震撼效果的ListView
 * 
 */
public class MagicListView extends ListView {

	private MagicScrollDelegate delegate;
	/**
	 * Starting at -SCROLL_DIFF means a first child top of 0 differs by exactly 5 and triggers a
	 * check.
	 */
	private int lastScrollY = -MagicScrollDelegate.SCROLL_DIFF;

	public MagicListView(Context context) {
		super(context);
		init();
	}

	public MagicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MagicListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		delegate = new MagicScrollDelegate();
		setOnScrollListener(new OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				int dy =  0;
				int count = getChildCount();
				if( count > 0 ){
					dy = getChildAt(0).getTop();
				}
				if (Math.abs(dy - lastScrollY) >= MagicScrollDelegate.SCROLL_DIFF) {
					lastScrollY = dy;
					delegate.onScrollChanged();
				}
			}
		});
	}

	/**
	 * 添加可以拥有震撼效果的视图
	 * 
	 * @param magic
	 */
	public void addMagic(IMagicView magic) {
		delegate.addMagic(magic);
	}
	
	/**
	 * 通知部分控件展示了震撼效果
	 */
	public void notifyScrollChanged(){
	    delegate.onScrollChanged();
	}
}
