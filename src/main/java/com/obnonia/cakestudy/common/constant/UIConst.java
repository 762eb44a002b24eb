package com.obnonia.cakestudy.common.constant;

import com.obnonia.cakestudy.util.UIUtils;

/**
 * 界面常量
 */
public class UIConst {

	/**
	 * 列表每页的条数，作为pagesize发给服务器；返回少于此数表示没有下一页
	 */
	public static final int LIST_VIEW_PAGE_SIZE = 10;

	/**
	 * 普通边距(像素)
	 */
	public static final int MARGIN_NORMAL = UIUtils.dip2pix(10);
}
