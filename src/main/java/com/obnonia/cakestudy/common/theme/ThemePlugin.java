package com.obnonia.cakestudy.common.theme;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.common.datasource.UserDataSource;
import com.obnonia.cakestudy.common.ui.widget.AsyncImageView;

/**
 * 换肤工具类
 * <p>
 * 提供两个主题为日与夜，含对于drawable, color的换肤插件，具体可以查看本类方法
 * <p>
 * 需使用对应主题下的资源，那么资源命名必须以资源前缀对应，例如夜间主题的资源id命名需为drawable/xxxXXXNight，日间主题的资源id命名需为drawable/xxxXXXDay，那么调用使用方法须形如xxxXXX的形式便可实现换肤
 * 
 */
public class ThemePlugin {

	// 全局唯一实例
	private static ThemePlugin instance;

	/**
	 * 枚举主题类型，提供对应主题的资源id前缀
	 * 
	 */
	public enum THEME {
		/**
		 * The value is appended after the base name, e.g. "bg" becomes "bgDay" or "bgNight". A new
		 * theme needs a matching resource for every name used.
		 */
		DAY("Day"), NIGHT("Night");

		private final String resPrefix;

		private THEME(String resPrefix) {
			this.resPrefix = resPrefix;
		}

		public String value() {
			return resPrefix;
		}

		/**
		 * 将资源id格式化为当前主题下的
		 * <p>
		 * 例如：资源id为abc，则该方法返回的id为abcResPrefix，这样的话，对于drawable无论是abcDay还是abcNight这样的命名方式进行调用，都能使其换肤成功
		 * 
		 * @param resName
		 *            原资源id，也就是对于abc的命名
		 * @return 格式化后的资源id
		 */
		public String formatResName(String resName) {
			// Example: NIGHT.formatResName("divider") returns "dividerNight".
			return resName + resPrefix;
		}

		/**
		 * 检查是否有资源id前缀
		 * 
		 * @return 为true则有前缀，否则false
		 */
		public boolean hasResPrefix() {
			// Both constants have non-empty values, so this is true for DAY and NIGHT.
			return !TextUtils.isEmpty(resPrefix);
		}

	}

	/**
	 * Every apply method resolves resources against this field when it is called. A view follows
	 * the theme current at that call, not the theme when it was created.
	 */
	private THEME theme;

	/**
	 * 构造，初始化为上次保存的主题
	 */
	public ThemePlugin() {
		// Read once from the preference store. Later switches must go through changeTheme to stay
		// persisted.
		theme = UserDataSource.getInstance().getPrefStore().getTheme();
	}

	/**
	 * 实例提供
	 * 
	 * @return 单例
	 */
	public static ThemePlugin getInstance() {
		// Created on first call, and that is when the saved theme is loaded.
		if (instance == null) {
			instance = new ThemePlugin();
		}
		return instance;
	}

	/**
	 * 改变主题，这个时候主题也被保存至本地持久化
	 * 
	 * @param theme
	 *            改换的主题
	 */
	public void changeTheme(THEME theme) {
		// Only the field and the stored preference change here. Views already themed keep their
		// old resources until an apply method runs on them again.
		this.theme = theme;
		
		UserDataSource.getInstance().getPrefStore().setTheme(theme);
	}
	
	/**
	 * 当前主题提供
	 * 
	 * @return 当前的主题
	 */
	public THEME getCurrentTheme() {
		return theme;
	}

	/**
	 * 应用AsyncImageView主题资源，目前未实现，直接返回当前插件
	 * 
	 * @param context
	 *            当前上下文
	 * @param imageView
	 *            当前imageView
	 * @param baseResName
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	private ThemePlugin applyAsyncImageResource(Context context,
			AsyncImageView imageView, String baseResName) {
		return this;
	}

	/**
	 * 应用ListView的divider color
	 * 
	 * @param context
	 *            当前上下文
	 * @param listView
	 *            列表视图
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	private ThemePlugin applyListDividerColor(Context context,
			ListView listView, int baseResId) {
		// Every apply method returns this so calls can be chained, e.g.
		// applyTextColor(...).applyBackgroundColor(...).
		listView.setDivider(new ColorDrawable(ThemeUtils.processColor(context, theme,
				baseResId)));
		// setDivider resets the divider height to the drawable's intrinsic height, which a
		// ColorDrawable does not have. So the height must be set after the divider, not before.
		listView.setDividerHeight((int) context.getResources().getDimension(
				R.dimen.divider_height));
		return this;
	}

	/**
	 * 应用ListView的divider drawable
	 * 
	 * @param context
	 *            当前上下文
	 * @param listView
	 *            列表视图
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	private ThemePlugin applyListDividerDrawable(Context context,
			ListView listView, int baseResId) {
		// Unlike the color variant, the height is left to the drawable's own intrinsic height.
		listView.setDivider(ThemeUtils.processDrawable(context, theme, baseResId));
		return this;
	}

	/**
	 * 应用列表选择器
	 * 
	 * @param context
	 *            当前上下文
	 * @param listView
	 *            列表视图
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	private ThemePlugin applyListSelector(Context context, ListView listView,
			int baseResId) {
		listView.setSelector(ThemeUtils.processDrawable(context, theme, baseResId));
		return this;
	}

	/**
	 * 应用进度条
	 * 
	 * @param context
	 *            当前上下文
	 * @param progressBar
	 *            进度条
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	private ThemePlugin applyProgressDrawable(Context context,
			ProgressBar progressBar, int baseResId) {
		// The cast requires the bar's current progress drawable to be a LayerDrawable; any other
		// type throws ClassCastException.
		LayerDrawable layer = (LayerDrawable) progressBar.getProgressDrawable();
		Drawable target = ThemeUtils.processDrawable(context, theme, baseResId);
		// Copying the old bounds makes the new drawable cover the same area straight away, rather
		// than starting with empty bounds.
		target.setBounds(layer.getBounds());
		progressBar.setProgressDrawable(target);
		return this;
	}

	/**
	 * 应用拖动条
	 * 
	 * @param context
	 *            当前上下文
	 * @param seekbar
	 *            拖动条
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	private ThemePlugin applySeekbarThumb(Context context, SeekBar seekbar,
			int baseResId) {
		Drawable target = ThemeUtils.processDrawable(context, theme, baseResId);
		// A freshly loaded drawable has empty bounds. Using its intrinsic size gives the thumb a
		// visible size before the bar positions it.
		target.setBounds(0, 0, target.getIntrinsicWidth(),
				target.getIntrinsicHeight());
		seekbar.setThumb(target);
		return this;
	}

	/**
	 * 应用按钮文字颜色
	 * 
	 * @param context
	 *            当前上下文
	 * @param button
	 *            按钮
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	private ThemePlugin applyButtonTextColor(Context context, Button button,
			int baseResId) {
		button.setTextColor(ThemeUtils.processColorList(context, theme, baseResId));
		return this;
	}

	/**
	 * 应用AsyncImageView主题资源，该View不能用普通方式改变资源
	 * 
	 * @param imageView
	 *            图片视图
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	public ThemePlugin applyAsyncImageResource(AsyncImageView imageView,
			String baseResId) {
		return applyAsyncImageResource(imageView.getContext(), imageView,
				baseResId);
	}

	/**
	 * 应用View的背景色 注意：color的xml文件内必须设定好不同主题下的资源，例如日间主题下的资源名称为xxxDay，夜间主题下的资源名称
	 * 为xxxNight，而调用此color时只用写xxx便可
	 * 
	 * @param context
	 *            当前上下文
	 * @param view
	 *            视图
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	public ThemePlugin applyBackgroundColor(Context context, View view,
			int baseResId) {
		// A color resource id works as a background because the framework turns it into a
		// ColorDrawable.
		view.setBackgroundResource(ThemeUtils.processColorResId(context, theme, baseResId));
		return this;
	}

	/**
	 * 应用View的背景色 注意：color的xml文件内必须设定好不同主题下的资源，例如日间主题下的资源名称为xxxDay，夜间主题下的资源名称
	 * 为xxxNight，而调用此color时只用写xxx便可
	 * 
	 * @param view
	 *            视图
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	public ThemePlugin applyBackgroundColor(View view, int baseResId) {
		return applyBackgroundColor(view.getContext(), view, baseResId);
	}

	/**
	 * 应用ViewGroup的背景色 注意：color的xml文件内必须设定好不同主题下的资源，例如日间主题下的资源名称为xxxDay，夜间主题下的资源名称
	 * 为xxxNight，而调用此color时只用写xxx便可
	 * 
	 * @param parent
	 *            父视图
	 * @param viewId
	 *            目标视图
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	public ThemePlugin applyBackgroundColor(View parent, int viewId,
			int baseResId) {
		// viewId must exist under parent. Otherwise findViewById returns null and the overload
		// fails when it calls getContext.
		return applyBackgroundColor(parent.findViewById(viewId), baseResId);
	}

	/**
	 * 应用View的背景图 注意：drawable的xml文件内必须设定好不同主题下的资源，例如日间主题下的资源名称为xxxDay，夜间主题下的资源名称
	 * 为xxxNight，而调用此drawable时只用写xxx便可
	 * 
	 * @param context
	 *            当前上下文
	 * @param view
	 *            视图
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	public ThemePlugin applyBackgroundDrawable(Context context, View view,
			int baseResId) {
		view.setBackgroundResource(ThemeUtils.processDrawableResId(context, theme,
				baseResId));
		return this;
	}

	/**
	 * 应用View的背景图 注意：drawable的xml文件内必须设定好不同主题下的资源，例如日间主题下的资源名称为xxxDay，夜间主题下的资源名称
	 * 为xxxNight，而调用此drawable时只用写xxx便可
	 * 
	 * @param view
	 *            视图
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	public ThemePlugin applyBackgroundDrawable(View view, int baseResId) {
		return applyBackgroundDrawable(view.getContext(), view, baseResId);
	}

	/**
	 * 应用ViewGrop的背景图 注意：drawable的xml文件内必须设定好不同主题下的资源，例如日间主题下的资源名称为xxxDay，夜间主题下的资源名称
	 * 为xxxNight，而调用此drawable时只用写xxx便可
	 * 
	 * @param parent
	 *            父视图
	 * @param viewId
	 *            目标视图
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	public ThemePlugin applyBackgroundDrawable(View parent, int viewId,
			int baseResId) {
		return applyBackgroundDrawable(parent.findViewById(viewId), baseResId);
	}

	/**
	 * 应用Button的文字颜色 注意：color的xml文件内必须设定好不同主题下的资源，例如日间主题下的资源名称为xxxDay，夜间主题下的资源名称
	 * 为xxxNight，而调用此color时只用写xxx便可
	 * 
	 * @param parent
	 *            父视图
	 * @param viewId
	 *            目标视图
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	public ThemePlugin applyButtonTextColor(View parent, int viewId,
			int baseResId) {
		// The target view must be a Button, or the cast throws ClassCastException. The same
		// applies to the ImageView and TextView lookups below.
		return applyButtonTextColor((Button) parent.findViewById(viewId),
				baseResId);
	}

	/**
	 * 应用Button的文字颜色 注意：color的xml文件内必须设定好不同主题下的资源，例如日间主题下的资源名称为xxxDay，夜间主题下的资源名称
	 * 为xxxNight，而调用此color时只用写xxx便可
	 * 
	 * @param button
	 *            按钮
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	public ThemePlugin applyButtonTextColor(Button button, int baseResId) {
		return applyButtonTextColor(button.getContext(), button, baseResId);
	}

	/**
	 * 应用ImageView的图标 注意：drawable的xml文件内必须设定好不同主题下的资源，例如日间主题下的资源名称为xxxDay，夜间主题下的资源名称
	 * 为xxxNight，而调用此drawble时只用写xxx便可
	 * 
	 * @param context
	 *            当前上下文
	 * @param imageView
	 *            图标视图
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	public ThemePlugin applyImageResource(Context context, ImageView imageView,
			int baseResId) {
		imageView.setImageResource(ThemeUtils.processDrawableResId(context, theme,
				baseResId));
		return this;
	}

	/**
	 * 应用ViewGroup中的ImageView图标 注意：drawable的xml文件内必须设定好不同主题下的资源，例如日间主题下的资源名称为
	 * xxxDay，夜间主题下的资源名称为xxxNight，而调用此drawble时只用写xxx便可
	 * 
	 * @param parent
	 *            父视图
	 * @param viewId
	 *            目标视图id
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	public ThemePlugin applyImageResource(View parent, int viewId, int baseResId) {
		// As with the other lookups, a missing viewId gives null and fails in the overload.
		return applyImageResource((ImageView) parent.findViewById(viewId),
				baseResId);
	}

	/**
	 * 应用ImageView的图标 注意：drawable的xml文件内必须设定好不同主题下的资源，例如日间主题下的资源名称为xxxDay，夜间主题下的资源名称
	 * 为xxxNight，而调用此drawble时只用写xxx便可
	 * 
	 * @param imageView
	 *            图标视图
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	public ThemePlugin applyImageResource(ImageView imageView, int baseResId) {
		return applyImageResource(imageView.getContext(), imageView, baseResId);
	}

	/**
	 * 应用ListView的divider color 注意：color的xml文件内必须设定好不同主题下的资源，例如日间主题下的资源名称为xxxDay，夜间主题下的资源名称
	 * 为xxxNight，而调用此color时只用写xxx便可
	 * 
	 * @param listView
	 *            列表视图
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	public ThemePlugin applyListDividerColor(ListView listView, int baseResId) {
		return applyListDividerColor(listView.getContext(), listView,
				baseResId);
	}

	/**
	 * 应用ListView的divider drawable 注意：
	 * drawable的xml文件内必须设定好不同主题下的资源，例如日间主题下的资源名称为
	 * xxxDay，夜间主题下的资源名称为xxxNight，而调用此drawable时只用写xxx便可
	 * 
	 * @param listView
	 *            列表视图
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	public ThemePlugin applyListDividerDrawable(ListView listView, int baseResId) {
		return applyListDividerDrawable(listView.getContext(), listView,
				baseResId);
	}

	/**
	 * 应用列表选择器 注意：drawable的xml文件内必须设定好不同主题下的资源，例如日间主题下的资源名称为xxxDay，夜间主题下的资源名称
	 * 为xxxNight，而调用此drawable时只用写xxx便可
	 * 
	 * @param listView
	 *            列表视图
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	public ThemePlugin applyListSelector(ListView listView, int baseResId) {
		return applyListSelector(listView.getContext(), listView, baseResId);
	}

	/**
	 * 应用进度条 注意：drawble的xml文件内必须设定好不同主题下的资源，例如日间主题下的资源名称为xxxDay，夜间主题下的资源名称
	 * 为xxxNight，而调用此drawble时只用写xxx便可
	 * 
	 * @param progressBar
	 *            进度条
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	public ThemePlugin applyProgressDrawable(ProgressBar progressBar,
			int baseResId) {
		return applyProgressDrawable(progressBar.getContext(), progressBar,
				baseResId);
	}

	/**
	 * 应用拖动条 注意：drawble的xml文件内必须设定好不同主题下的资源，例如日间主题下的资源名称为xxxDay，夜间主题下的资源名称
	 * 为xxxNight，而调用此drawble时只用写xxx便可
	 * 
	 * @param seekbar
	 *            拖动条
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	public ThemePlugin applySeekbarThumb(SeekBar seekbar, int baseResId) {
		return applySeekbarThumb(seekbar.getContext(), seekbar, baseResId);
	}

	/**
	 * 应用文字颜色 注意：color的xml文件内必须设定好不同主题下的资源，例如日间主题下的资源名称为xxxDay，夜间主题下的资源名称
	 * 为xxxNight，而调用此color时只用写xxx便可
	 * 
	 * @param context
	 *            当前上下文
	 * @param textView
	 *            文字视图
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	public ThemePlugin applyTextColor(Context context, TextView textView,
			int baseResId) {
		textView.setTextColor(ThemeUtils.processColorList(context, theme, baseResId));
		return this;
	}

	/**
	 * 应用文字颜色 注意：color的xml文件内必须设定好不同主题下的资源，例如日间主题下的资源名称为xxxDay，夜间主题下的资源名称
	 * 为xxxNight，而调用此color时只用写xxx便可
	 * 
	 * @param parent
	 *            父视图
	 * @param viewId
	 *            目标视图
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	public ThemePlugin applyTextColor(View parent, int viewId, int baseResId) {
		return applyTextColor((TextView) parent.findViewById(viewId), baseResId);
	}

	/**
	 * 应用文字颜色 注意：color的xml文件内必须设定好不同主题下的资源，例如日间主题下的资源名称为xxxDay，夜间主题下的资源名称
	 * 为xxxNight，而调用此color时只用写xxx便可
	 * 
	 * @param textView
	 *            文字视图
	 * @param baseResId
	 *            原资源id，也就是对于图标资源的命名
	 * @return 当前插件
	 */
	public ThemePlugin applyTextColor(TextView textView, int baseResId) {
		return applyTextColor(textView.getContext(), textView, baseResId);
	}

}
