/*
 * Lays out the on-disk cache tree: a root store directory, a directory named after the logged-in
 * user's identity under it, and one named subdirectory placed under either the user directory or
 * the root, as the subclass chooses through isUserRelated. The constructor creates these
 * directories, while the getters rebuild the paths on each call, so a change of logged-in user
 * moves them.
 */
package com.obnonia.cakestudy.common.datasource.localcache;

import com.obnonia.cakestudy.app.CakeStudyApplication;
import com.obnonia.cakestudy.common.DeviceConfig;
import com.obnonia.cakestudy.common.UniRuntime;
import com.obnonia.cakestudy.util.FileUtils;

import java.io.File;
import java.io.IOException;

public abstract class BaseLocalCache {

	/**
	 * Calls the abstract subDirName and isUserRelated before subclass fields are initialized, so
	 * overrides must not rely on instance fields.
	 */
	protected BaseLocalCache() {
		FileUtils.mkdirIfNeed(getRootDir());
		FileUtils.mkdirIfNeed(getUserDir());
		if (isUserRelated()) {
			FileUtils.mkdirIfNeed(getUserSubDir());
		} else {
			FileUtils.mkdirIfNeed(getCommonSubDir());
		}
	}

	private File getCommonSubDir() {
		return new File(getRootDir(), subDirName());
	}

	private File getUserSubDir() {
		return new File(getUserDir(), subDirName());
	}

	/**
	 * @return 当前app实例对象
	 */
	protected CakeStudyApplication getApp() {
		return CakeStudyApplication.getInstance();
	}

	/**
	 * @return 缓存数据存放的根目录
	 */
	public File getRootDir() {
		return DeviceConfig.getInstance().getStoreDir();
	}

	protected abstract String subDirName();

	public File getSubDir() {
		return isUserRelated() ? getUserSubDir() : getCommonSubDir();
	}

	protected abstract boolean isUserRelated();

	public File getUserDir() {
		String identity = UniRuntime.getInstance().getLoginUserIdentity();
		return new File(getRootDir(), identity);
	}

	protected File getUserFile(String fileName) {
		return new File(getUserSubDir(), fileName);
	}

	protected boolean isUserFileExist(String fileName) {
		return getUserFile(fileName).exists();
	}

	/**
	 * Measures getSubDir(), the user's or the shared subdirectory as isUserRelated() says. Throws
	 * when it is missing or not a directory.
	 */
	public long usedSize() throws IOException {
		long size = 0;
		File dir = getSubDir();
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IOException(
					"dir is not a directory, dir =" + dir);
		}
		// Adds the lengths of direct entries only; subdirectories are not descended into.
		for (File f : files) {
			size += f.length();
		}
		return size;
	}


}
