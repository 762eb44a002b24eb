/*
 * Base for the app's activities. onCreate first runs the applyTheme hook, then tries to clear the
 * menu-key flag in ViewConfiguration through reflection, and registers the activity with
 * CakeStudyApplication; onDestroy removes it again. setContentView also runs AnnoParser, so fields
 * marked FieldId are filled as soon as the layout is inflated. onResume marks the activity as
 * current and not paused, and onPause sets paused, which isPaused reports.
 */
package com.obnonia.cakestudy.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obnonia.cakestudy.annotation.AnnoParser;
import com.obnonia.cakestudy.app.CakeStudyApplication;
import com.obnonia.cakestudy.common.AppLog;

import java.lang.reflect.Field;

/**
 * <p>
 * 所有Activity基础类
 */
public class BaseActivity extends Activity {

	private boolean paused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 应用主题
		applyTheme();

		// 屏蔽菜单按钮
		try {
			// Setting the private sHasPermanentMenuKey field to false makes the framework treat
			// the device as having no hardware menu key; if the field cannot be reached, the error
			// is only logged and creation goes on.
			ViewConfiguration cfg = ViewConfiguration.get(this);
			Field f = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (f != null) {
				f.setAccessible(true);
				f.setBoolean(cfg, false);
			}
		} catch (Exception e) {
			// 会发生异常，看看具体的信息
			AppLog.e("BaseActivity", e.getMessage());
		}

		// The cast expects the application class to be CakeStudyApplication.
		CakeStudyApplication app = (CakeStudyApplication) getApplication();
		app.addActivity(this);

	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		// Only this setContentView overload is overridden, so a layout set through the View
		// overloads gets no FieldId binding.
		AnnoParser.parse(this, this);
	}

	@Override
	protected void onDestroy() {
		CakeStudyApplication app = (CakeStudyApplication) getApplication();
		// The activity is unregistered before the framework's own teardown runs.
		app.removeActivity(this);

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;

		CakeStudyApplication.getInstance().setCurrentActivity(this);
	}

	public boolean isPaused() {
		return paused;
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	/**
	 * Empty hook that runs in onCreate after super.onCreate and before any content view is set.
	 */
	public void applyTheme() {

	}

	/**
	 * 设置无标题，应在所有setContentView之前
	 */
	protected void setNoTitle() {
		Window w = getWindow();
		// Besides the full-screen and no-title flags set below, this also keeps the screen on.
		w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 设置全屏
		w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	public View getRootView() {
		// Returns the first child of the content frame, which is the root of the layout given to
		// setContentView.
		ViewGroup v = (ViewGroup) findViewById(android.R.id.content);
		return v.getChildAt(0);
	}
}
