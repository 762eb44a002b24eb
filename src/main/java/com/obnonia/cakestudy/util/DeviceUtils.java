/*
 * Finds the root of a removable storage volume from the app's own external directories.
 */
package com.obnonia.cakestudy.util;

import android.os.Environment;

import com.obnonia.cakestudy.app.CakeStudyApplication;

import java.io.File;

/**
 * 设备工具类
 */
public class DeviceUtils {

	/**
	 * 外置(可移除)sd卡的根目录，没有时返回null
	 */
	public static String getExtSDCardPath() {
		File[] dirs = CakeStudyApplication.getInstance().getExternalFilesDirs(null);
		for (File dir : dirs) {
			try {
				if (dir != null && Environment.isExternalStorageRemovable(dir)) {
					// The app's own directory is <card root>/Android/data/<package>/files.
					String path = dir.getAbsolutePath();
					int pos = path.indexOf("/Android/data/");
					// For example, /storage/ABCD-1234/Android/data/pkg/files gives
					// /storage/ABCD-1234; a match at 0 or no match returns the whole path.
					return pos > 0 ? path.substring(0, pos) : path;
				}
			} catch (IllegalArgumentException e) {
				// 不在存储设备上的目录
			}
		}
		return null;
	}
}
