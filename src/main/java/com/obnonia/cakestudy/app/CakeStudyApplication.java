package com.obnonia.cakestudy.app;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.obnonia.cakestudy.base.BaseActivity;
import com.obnonia.cakestudy.common.datasource.DataSource;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用程序全局Application，记录打开的Activity和当前Activity
 */
public class CakeStudyApplication extends Application {

	private static CakeStudyApplication instance;

	// 所有未销毁的Activity
	private final List<Activity> activities = new LinkedList<Activity>();

	// 最后一个onResume的Activity
	private BaseActivity currentActivity;

	// 接收微信支付结果的Handler，由支付界面设置
	private Handler wxPayHandler;

	/**
	 * Set in onCreate, before any activity or view exists, so static initialisers may use it.
	 */
	public static CakeStudyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		initDataSource();
	}

	/**
	 * UserDataSource.getInstance() calls this and then casts the shared instance, so it must
	 * create the DataSource.
	 */
	public void initDataSource() {
		DataSource.init();
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
		if (currentActivity == activity) {
			currentActivity = null;
		}
	}

	/**
	 * 关闭除指定Activity以外的所有Activity
	 */
	public void closeActivityExcept(Activity activity) {
		// A copy, because a finished activity removes itself in onDestroy.
		for (Activity a : new ArrayList<Activity>(activities)) {
			if (a != activity) {
				a.finish();
			}
		}
	}

	public BaseActivity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(BaseActivity activity) {
		currentActivity = activity;
	}

	public Handler getWXPayHandler() {
		return wxPayHandler;
	}

	public void setWXPayHandler(Handler handler) {
		wxPayHandler = handler;
	}
}
