/*
 * Draws a View into an ARGB_8888 Bitmap of its current size, and writes a Bitmap to a PNG file,
 * reporting success as a boolean.
 */
package com.obnonia.cakestudy.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截图工具类
 */
public class ScreenShotUtil {

	/**
	 * 把View画到同样大小的Bitmap上
	 */
	public static Bitmap getViewBitmap(View view) {
		// The size is the view's laid-out size, so a view that has not been measured yet is 0×0
		// here.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 以PNG格式保存到path，成功返回true
	 */
	public static boolean savePicPNG(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return false;
		}
		try {
			FileOutputStream os = new FileOutputStream(path);
			// PNG is lossless, so the quality value 100 has no effect; compress itself reports
			// whether the image was written.
			boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
			return saved;
		} catch (IOException e) {
			LogUtil.e(ScreenShotUtil.class, "save png failed", e);
			return false;
		}
	}
}
