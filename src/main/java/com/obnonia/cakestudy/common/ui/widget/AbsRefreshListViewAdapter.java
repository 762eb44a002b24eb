/*
 * Base for list adapters that add one footer row (loading or more) after the real items.
 * Subclasses supply the items and their views, and getViewInternalType tells footer rows from item
 * rows.
 */
package com.obnonia.cakestudy.common.ui.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class AbsRefreshListViewAdapter {
	public static final int FOOTER_TYPE = -1;

	/**
	 * 在列表最后一行出现loading或more按钮时，使用该方法指定列表的size
	 */
	public abstract int getItemsCount();

	public abstract Object getItem(int position);

	/**
	 * 如果有多种类型的item，在这里指定有多少种类型<br/>
	 * 默认是1种
	 */
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * 在有多种类型的item时，指定item的类型（如不指定，默认是0）<br/>
	 * 本方法应该返回不大于getViewTypeCount-1的值
	 * @param position 当前行的位置，从0开始
	 */
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * A position equal to getItemsCount is the footer, e.g. 10 when items fill 0–9, and gets
	 * FOOTER_TYPE (-1); any other position uses getItemViewType.
	 */
	public int getViewInternalType(int position) {
		int itemsCount = getItemsCount();
		if (position == itemsCount) {
			return FOOTER_TYPE;
		}
		return getItemViewType(position);
	}

	public abstract View getView(int position, View convertView, ViewGroup parent);
}
