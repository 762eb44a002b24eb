package com.obnonia.cakestudy.util;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obnonia.cakestudy.app.CakeStudyApplication;
import com.obnonia.cakestudy.base.BaseActivity;
import com.obnonia.cakestudy.common.DeviceConfig;

/**
 * UI utils
 */
public class UIUtils {
	/**
	 * unit conversion: dp to px
	 */
	public static int dip2pix(int dipSize) {
		// The cast truncates, e.g. 3 dp at density 1.5 gives 4.5, stored as 4.
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dipSize,
				DeviceConfig.getInstance().getDisplayMetrics());
	}

	/**
	 * unit conversion: sp to px
	 */
	public static int sp2pix(int spSize) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				spSize, DeviceConfig.getInstance().getDisplayMetrics());
	}

	/**
	 * 用代码激活一个View的点击动作
	 *
	 * @param view
	 */
	public static void clickView(final View view) {
		view.setPressed(true);
		// Posting defers the click so the pressed state can be drawn for at least one frame before
		// it is cleared.
		view.post(new Runnable() {

			@Override
			public void run() {
				view.setPressed(false);
				view.performClick();
			}
		});
	}

	/**
	 * 为字符串加省略号
	 *
	 * @param destination
	 *            字符串
	 * @param maxLength
	 *            超过此长度时截断为前 maxLength-1 个字符再加...
	 * @return
	 */
	public static String ellipsizeString(String destination, int maxLength) {
		if (destination.length() > maxLength) {
			// 需要截断一下了
			String subString = destination.substring(0, maxLength - 1);
			// The result is maxLength + 2 characters, e.g. "abcdefgh" with 5 becomes "abcd...".
			destination = subString + "...";
		}

		return destination;
	}
	/**
	 * 取得view的横坐标中点
	 * 
	 * @param view
	 * @return
	 */
	public static int getLocationCenterX(View view) {
		int[] location = new int[2];
		view.getLocationInWindow(location);

		// Window coordinates, not screen; the measured width is 0 until the view has been
		// measured.
		return location[0] + view.getMeasuredWidth() / 2;
	}

	/**
	 * 隐藏控件
	 */
	public static void hideView(View view) {
		if (null != view) {
			view.setVisibility(View.GONE);
		}
	}

	public static void invisibleView(View view) {
		if (null != view) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Converts pixel to device independent pixel
	 */
	public static int pix2dip(int px) {
		DisplayMetrics dm = DeviceConfig.getInstance().getDisplayMetrics();

		// Truncates, e.g. 100 px at density 3 gives 33.
		return (int) (px / dm.density);
	}

	public static void setScreenOnFlag(Activity activity) {
		setScreenOnFlag(activity.getWindow());
	}

	public static void setScreenOnFlag(Window window) {
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public static void setTextAndCursor(EditText view, String text) {
		view.setText(text);

		// 设置光标在最后
		view.setSelection(text.length());
	}

	/**
	 * 设置TextView的字体像素大小（float）
	 *
	 * @param textView
	 * @param textSize
	 */
	public static void setTextSize(TextView textView, float textSize) {
		// Pixel units stop the value from being scaled again by density or font scale.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	/**
	 * Sets the TextView font base on resource id.
	 *
	 * @param textView
	 * @param resId
	 */
	public static void setTextSizeById(TextView textView, int resId) {
		float size = textView.getResources().getDimension(resId);

		setTextSize(textView, size);
	}

	/**
	 * Sets the TextView font base on raw SP specified
	 *
	 * @param textView
	 * @param sp
	 */
	public static void setTextSizeBySp(TextView textView, int sp) {
		int size = sp2pix(sp);

		setTextSize(textView, size);
	}

	/**
	 * 设置亮度
	 *
	 * @param activity
	 * @param brightness
	 */
	public static void setWindowBrightness(Activity activity, float brightness) {
		Window window = activity.getWindow();
		setWindowBrightness(window, brightness);
	}

	public static void setWindowBrightness(Window window, float brightness) {
		WindowManager.LayoutParams params = window.getAttributes();
		params.screenBrightness = brightness;
		// The changed attributes take effect only once they are set back on the window.
		window.setAttributes(params);
	}

	public static void toast(int resId) {
		toast(resId, Toast.LENGTH_SHORT);
	}

	public static void toast(int resId, int length) {
		Context context = CakeStudyApplication.getInstance();
		String text = context.getString(resId);

		toast(text, length);
	}

	/**
	 * Toasts the message (String.format) on screen
	 *
	 * @param resId
	 * @param formatArgs
	 *
	 */
	public static void toast(int resId, Object[] formatArgs) {
		Context context = CakeStudyApplication.getInstance();
		String text = context.getString(resId, formatArgs);

		// This goes through toast(String), so the same current-activity and main-thread rules
		// apply.
		toast(text);
	}

	public static void toast(Context context, int resId) {
		toast(context, resId, Toast.LENGTH_SHORT);
	}

	public static void toast(Context context, int resId, int length) {
		Toast.makeText(context, resId, length).show();
	}

	public static void toast(Context context, String text) {
		toast(context, text, Toast.LENGTH_SHORT);
	}

	public static void toast(Context context, String text, int length) {
		Toast.makeText(context, text, length).show();
	}

	public static void toast(String text) {
		toast(text, Toast.LENGTH_SHORT);
	}

	/**
	 * Toasts the message on screen
	 * <p>
	 * Note: only toasts when the current activity is not paused and the call
	 * is made on the main thread
	 *
	 * @param text
	 * @param length
	 *            duration of toast (either Toast.LENGTH_LONG or
	 *            Toast.LENGTH_SHORT)
	 */
	public static void toast(String text, int length) {
		BaseActivity activity = CakeStudyApplication.getInstance()
				.getCurrentActivity();

		// The toast is dropped without notice when there is no current activity, when it is
		// paused, or when called off the main thread, so background callers never see it.
		if (null != activity && !activity.isPaused()
				&& Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
			Toast.makeText(activity, text, length).show();
		}
	}

	/**
	 * remove fragment with the given exit animation
	 *
	 * @param fragment
	 * @param animId
	 */
	public static void removeFragmentWithAnimation(String fragment, int animId) {
		BaseActivity activity = CakeStudyApplication.getInstance()
				.getCurrentActivity();
		if (null != activity) {
			FragmentManager fm = activity.getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// Only the exit animation (second argument) is set; enter and both pop animations are
			// left at 0, meaning none.
			ft.setCustomAnimations(0, animId, 0, 0);
			ft.remove(fm.findFragmentByTag(fragment));
			ft.commit();
		}
	}
}
