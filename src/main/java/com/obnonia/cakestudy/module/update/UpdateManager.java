/*
 * Runs one update round started by checkUpdate. The version request's callback picks the highest
 * versioncode from the returned list and compares it with the installed one, opening a yes/no
 * dialog only when the server's code is strictly higher. Yes starts a download to a fixed temp
 * file and, on success, hands that file to the system installer. No, a failed request or a failed
 * download ends the round through mListener.
 */
package com.obnonia.cakestudy.module.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.obnonia.cakestudy.base.BaseActivity;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.model.UpdateVersionModel;
import com.obnonia.cakestudy.netapi.CheckVersionApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.AppUtils;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.util.List;

import org.apache.http.Header;

/**
 * 版本更新：向服务器查询最新版本(home/getLastVersion)，版本号比本应用新时询问用户，同意则下载安装包并交给系统安装。
 * 每次 checkUpdate 后监听器只会收到一次回调：updateCheckFinished(false) 无需更新或用户不更新，
 * updateCheckFinished(true) 查询或下载失败，prepareInstall() 已交给系统安装。
 */
public class UpdateManager {

	public interface UpdateListener {
		void updateCheckFinished(boolean hasError);

		void prepareInstall();
	}

	private final BaseActivity mActivity;
	private final UpdateListener mListener;

	public UpdateManager(BaseActivity activity, UpdateListener listener) {
		mActivity = activity;
		mListener = listener;
	}

	public void checkUpdate() {
		new CheckVersionApi(new BaseForm(), new BaseApiCallback<ApiResultObject<List<UpdateVersionModel>>>() {

			@Override
			public void onSuccess(ApiResultObject<List<UpdateVersionModel>> result) {
				// A reply marked unsuccessful is reported as an error, not as no update.
				if (!result.isSuccess()) {
					mListener.updateCheckFinished(true);
					return;
				}
				// 服务器返回版本列表，取版本号最大的一个
				UpdateVersionModel newest = null;
				if (result.getData() != null) {
					for (UpdateVersionModel version : result.getData()) {
						// Strict > keeps the first of several equal codes; for example, codes 3,
						// 5, 5 select the first 5.
						if (newest == null || version.getVersioncode() > newest.getVersioncode()) {
							newest = version;
						}
					}
				}
				// For example, installed 4 with newest 5 asks the user, while newest 4 reports no
				// update, and a null or empty list leaves newest null and also reports no update.
				// If the installed code cannot be read, getVersionCode returns 0, so any positive
				// server code asks.
				if (newest != null && newest.getVersioncode() > getVersionCode()) {
					askForUpdate(newest);
				} else {
					mListener.updateCheckFinished(false);
				}
			}

			@Override
			public void onFailure(ApiException e) {
				mListener.updateCheckFinished(true);
			}
		}).call(mActivity, false);
	}

	private int getVersionCode() {
		try {
			return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private void askForUpdate(final UpdateVersionModel version) {
		// 不可取消，保证用户只能选择是或否
		new AlertDialog.Builder(mActivity)
				.setTitle("版本更新")
				.setMessage("发现新版本 " + version.getVersionname() + "，是否更新？")
				.setCancelable(false)
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(version.getUrl());
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mListener.updateCheckFinished(false);
					}
				})
				.show();
	}

	private void download(String url) {
		final ProgressDialog progressDialog = new ProgressDialog(mActivity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so the spinner stays until one of the download callbacks dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在下载新版本...");
		progressDialog.show();

		// The same path is used every time, so each download reuses update.apk in the temp
		// directory.
		File apkFile = new File(AppUtils.getTmpPath() + "/update.apk");
		HttpApi.getClient().get(mActivity, url, new FileAsyncHttpResponseHandler(apkFile) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				progressDialog.dismiss();
				install(file);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				progressDialog.dismiss();
				mListener.updateCheckFinished(true);
			}
		});
	}

	private void install(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Starts the installer in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startActivity(intent);
		// Runs as soon as the installer is launched; the listener learns nothing about whether the
		// install completes.
		mListener.prepareInstall();
	}
}
