package com.obnonia.cakestudy.common.theme;

/**
 * 规定可换肤的视图
 * <p>
 * 1.是否启用换肤
 * <p>
 * 2.应用换肤
 * <p>
 * 3.皮肤插件对象
 * 
 */
public interface IThemable {

	/**
	 * 测试此视图是否启用换肤，否则应用皮肤将会无效
	 * 
	 * @return true为启用，false为不启用
	 */
	public boolean isThemeEnable();

	/**
	 * 皮肤插件实例
	 * 
	 * @return 皮肤插件
	 */
	public ThemePlugin getThemePlugin();

	/**
	 * 应用皮肤
	 */
	public void applyTheme();

}
