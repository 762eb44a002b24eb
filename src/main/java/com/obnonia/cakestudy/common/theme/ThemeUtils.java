/*
 * Maps a resource to its themed variant. processResId builds the variant's name with the theme's
 * formatResName and looks it up with the original type and package. When no such resource exists,
 * it falls back to the id it was given. The colour, drawable and style helpers all go through it,
 * using either a given theme or ThemePlugin's current one. The non-id helpers then load the
 * resolved resource.
 */
package com.obnonia.cakestudy.common.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * 换肤资源工具：按资源名加主题后缀(Day/Night)找到对应主题下的资源，没有该资源时使用原资源
 */
public class ThemeUtils {

	/**
	 * 是否启用换肤
	 */
	public static boolean isThemeEnable(Context context) {
		// Returns true unconditionally, so theming is never turned off by this check.
		return true;
	}

	/**
	 * Resource id of the theme variant, e.g. color/bg gives color/bgNight for NIGHT. The type is
	 * taken from the id itself, so a drawable id passed as a color still finds its drawable
	 * variant.
	 */
	private static int processResId(Context context, ThemePlugin.THEME theme, int baseResId) {
		Resources res = context.getResources();
		int resId = res.getIdentifier(theme.formatResName(res.getResourceEntryName(baseResId)),
				res.getResourceTypeName(baseResId), res.getResourcePackageName(baseResId));
		// getIdentifier returns 0 when no resource with that name, type and package exists, which
		// selects the original id.
		return resId != 0 ? resId : baseResId;
	}

	private static ThemePlugin.THEME currentTheme() {
		return ThemePlugin.getInstance().getCurrentTheme();
	}

	public static int processColor(Context context, ThemePlugin.THEME theme, int colorResId) {
		return context.getResources().getColor(processColorResId(context, theme, colorResId));
	}

	public static int processColor(Context context, int colorResId) {
		return processColor(context, currentTheme(), colorResId);
	}

	public static ColorStateList processColorList(Context context, ThemePlugin.THEME theme, int colorResId) {
		// getColorStateList also accepts a plain colour resource and wraps it in a single-state
		// list.
		return context.getResources().getColorStateList(processColorResId(context, theme, colorResId));
	}

	public static int processColorResId(Context context, ThemePlugin.THEME theme, int colorResId) {
		return processResId(context, theme, colorResId);
	}

	public static int processColorResId(Context context, int colorResId) {
		return processColorResId(context, currentTheme(), colorResId);
	}

	public static Drawable processDrawable(Context context, ThemePlugin.THEME theme, int drawableResId) {
		return context.getResources().getDrawable(processDrawableResId(context, theme, drawableResId));
	}

	public static int processDrawableResId(Context context, ThemePlugin.THEME theme, int drawableResId) {
		return processResId(context, theme, drawableResId);
	}

	public static int processDrawableResId(Context context, int drawableResId) {
		return processDrawableResId(context, currentTheme(), drawableResId);
	}

	public static int processStyleResId(Context context, int styleResId) {
		// Styles always use the current theme; there is no overload taking one.
		return processResId(context, currentTheme(), styleResId);
	}
}
