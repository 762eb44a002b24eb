/*
 * Gives the folder for compressed images, a fixed subfolder of the application's cache directory,
 * made when needed.
 */
package com.obnonia.cakestudy.common.constant;

import com.obnonia.cakestudy.app.CakeStudyApplication;
import com.obnonia.cakestudy.util.FileUtils;

import java.io.File;

/**
 * 存储相关常量
 */
public class StoreConstant {

	private static final String DIR_BITMAP_COMPRESS = "compress";

	/**
	 * 图片压缩后的临时目录，不存在时创建
	 */
	public static File getBitmapCompressDirectory() {
		// Needs the Application instance, so this must not run before the application's onCreate.
		File dir = new File(CakeStudyApplication.getInstance().getCacheDir(), DIR_BITMAP_COMPRESS);
		FileUtils.mkdirIfNeed(dir);
		return dir;
	}
}
