/*
 * Gathers static helpers that read from the application instance, the package manager, the
 * preference store and the current window; the class keeps no state of its own.
 */
package com.obnonia.cakestudy.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.Window;
import android.view.WindowManager;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.app.CakeStudyApplication;
import com.obnonia.cakestudy.common.datasource.PrefStore;

import java.io.File;

/**
 * 应用工具类
 */
public class AppUtils {

	public static void toastMsg(Context context, String msg) {
		UIUtils.toast(context, msg);
	}

	public static void toastMsg(Context context, int resId) {
		UIUtils.toast(context, resId);
	}

	/**
	 * 弹出只有一个确定按钮的提示框，点击确定后执行onOk
	 */
	public static void popupPrompt(Activity activity, int titleResId, int msgResId,
			DialogInterface.OnClickListener onOk) {
		// Not cancelable, so back presses and outside taps do not dismiss it and the OK button is
		// the only way to close it.
		new AlertDialog.Builder(activity)
				.setTitle(titleResId)
				.setMessage(msgResId)
				.setCancelable(false)
				.setPositiveButton(R.string.action_ok, onOk)
				.show();
	}

	/**
	 * 应用版本名，取不到时为空串
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 临时文件目录(结尾没有"/")，不存在时创建。It is handed to the camera as its output, so the
	 * external cache is preferred.
	 */
	public static String getTmpPath() {
		CakeStudyApplication app = CakeStudyApplication.getInstance();
		File dir = app.getExternalCacheDir();
		// getExternalCacheDir returns null when external storage is unavailable, so the internal
		// cache is the fallback.
		if (dir == null) {
			dir = app.getCacheDir();
		}
		// Runs on every call, so the directory is recreated if it was removed in the meantime, for
		// example when the cache was cleared.
		FileUtils.mkdirIfNeed(dir);
		return dir.getAbsolutePath();
	}

	/**
	 * 服务器根地址，以"/"结尾：配置档中设置的host，未设置时为R.string.server_root_url
	 */
	public static String getServerRootURL(Context context) {
		String host = PrefStore.getInstance().getHost();
		// Any non-empty stored host wins and is returned exactly as stored; only an empty or unset
		// one falls back to the resource string.
		return StringUtils.isNotEmpty(host) ? host : context.getString(R.string.server_root_url);
	}

	/**
	 * 保持屏幕常亮，返回原来的窗口flags以便恢复
	 */
	public static int disableScreenOff(Activity activity) {
		Window win = activity.getWindow();
		// Read before addFlags, so the returned value lacks FLAG_KEEP_SCREEN_ON unless it was
		// already set; a caller restores the window by setting these flags back.
		int flags = win.getAttributes().flags;
		win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		return flags;
	}
}
