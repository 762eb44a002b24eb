/*
 * Forwards to UIUtils.pix2dip; the context argument is not used.
 */
package com.obnonia.cakestudy.util;

import android.content.Context;

/**
 * 尺寸转换
 */
public class DensityUtil {

	/**
	 * px转dip，same as UIUtils.pix2dip
	 */
	public static int px2dip(Context context, int pxValue) {
		return UIUtils.pix2dip(pxValue);
	}
}
