package com.obnonia.cakestudy.common.ui.widget.listview;

import android.view.View;

/**
 * 震撼的视图
 * 
 */
public interface IMagicView {

	/**
	 * 获取相对应的view对象
	 * @return view对象
	 */
	public View getView();
	
	/**
	 * 是否需要动态效果
	 * @return true 即显示时，落定页面后调用{@link IMagicView#startMagic}<p>
	 *         	false 不在乎被显示的位置
	 */
	public boolean needMagic();
	
	/**
	 * 提早显示动画
	 * @return 调用{@link IMagicView#startMagic}时控件和边距
	 */
	public int showMagicEarly();
	
	/**
	 * 开始显示动画
	 */
	public void startMagic();
}
