/*
 * Filesystem helpers that create a directory or a file, building missing parent directories first.
 */
package com.obnonia.cakestudy.util;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FileUtils {

	/**
	 * 目录不存在时创建
	 */
	public static void mkdirIfNeed(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * 创建文件，先创建其上级目录
	 */
	public static void createNewFile(File file) throws IOException {
		File parent = file.getParentFile();
		if (parent != null) {
			mkdirIfNeed(parent);
		}
		// An existing file is left as it is, because createNewFile only creates a file when it is
		// absent.
		file.createNewFile();
	}
}
