/*
 * Answers device questions: screen metrics, network connectivity, external storage state and a
 * storage directory. It does so through one lazily created instance that asks
 * CakeStudyApplication.getInstance for the Application on every call, so it only works after the
 * application's onCreate has set that instance.
 */
package com.obnonia.cakestudy.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.obnonia.cakestudy.app.CakeStudyApplication;

import java.io.File;

/**
 * 设备信息，使用Application上下文
 */
public class DeviceConfig {

	private static DeviceConfig me;

	public static DeviceConfig getInstance() {
		// Created on first use and kept for the rest of the process.
		if (me == null) {
			me = new DeviceConfig();
		}
		return me;
	}

	/**
	 * The application is looked up on every call, so a new Application object is followed.
	 */
	private CakeStudyApplication getApp() {
		return CakeStudyApplication.getInstance();
	}

	public DisplayMetrics getDisplayMetrics() {
		return getApp().getResources().getDisplayMetrics();
	}

	/**
	 * 是否有可用网络
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so that case counts as
		// unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * 是否有sd卡
	 */
	public boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 缓存数据存放的根目录：外部存储的应用目录，没有时使用内部存储
	 */
	public File getStoreDir() {
		File dir = getApp().getExternalFilesDir(null);
		// getExternalFilesDir returns null when external storage is not available; the internal
		// files directory is used instead.
		return dir != null ? dir : getApp().getFilesDir();
	}
}
