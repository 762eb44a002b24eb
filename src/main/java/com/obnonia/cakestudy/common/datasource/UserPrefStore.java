/*
 * Wraps Android SharedPreferences for app-wide values. Several named preference files are each
 * opened in private mode from the application Context on every access, and the typed getters and
 * setters read them or write them synchronously with commit. Objects implementing IJsonable are
 * saved as JSON strings, and a null value removes the key. getInstance shares one lazily created
 * instance. The cookie file and the memory-cache file are public so that other stores can use them
 * directly.
 */
package com.obnonia.cakestudy.common.datasource;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnonia.cakestudy.app.CakeStudyApplication;
import com.obnonia.cakestudy.common.data.VersionInfo;
import com.obnonia.cakestudy.common.theme.ThemePlugin;
import com.obnonia.cakestudy.exception.JsonException;
import com.obnonia.cakestudy.json.IJsonable;
import com.obnonia.cakestudy.json.JsonWrapper;

public class UserPrefStore extends JtwyStore {

	/**
	 * Holds the shared instance that getInstance creates on its first call.
	 */
	private static UserPrefStore me;

	/** 使用Shared Preferences的变量 **/
	// 公共
	private static final String PREFERENCE_COMMON = "preference.common";
	private static final String KEY_VERSION_INFO = "version.info";
	private static final String KEY_TIME_DELTA = "time.delta";
	private static final String KEY_DEVICE_ID = "device.id";
	private static final String KEY_FONT_SIZE = "font.size";
	private static final String KEY_LAST_TIME_CHECK_CLIENT_VERSION = "last.time.check.client.version";
	private static final String KEY_LAST_TIME_SHOW_UPDATE_DIALOG = "last.time.show.update.dialog";
	private static final String KEY_LAST_TIME_SHOW_UPDATE_NOTIFICATION = "last.time.show.update.notification";
	private static final String KEY_LAST_TIME_HIGHLIGHT_COLOR = "last.time.highlight.color";

	// 用户设置
	private static final String PREFERENCE_USER_PRIVATE = "preference.user";
	private static final String KEY_WINDOW_THEME = "window.theme";

	// 用户信息
	private static final String PREFERENCE_USERINFO_PRIVATE = "preference.user.info";

	// 用户个人设置
	private static final String PREFERENCE_SETTING = "preference.setting";

	// 用户cookie
	private static final String COOKIE_PREFS = "CookiePrefsFile";

	// 统计使用的变量
	private static final String KEY_LAST_TIME_STAT_USER_INFO = "flurry.user.info";
	private static final String KEY_STAT_VENDOR_LOGIN = "flurry.vendor";

	// 其他
	private static final String MEM_CACHE_PERSISTENCE = "mem.cache.persistence";
	private static final String KEY_SCREEN_HEIGHT = "screen.height";
	private static final String KEY_SCREEN_WIDTH = "screen.width";
	private static final String KEY_STATUS_BAR_HEIGHT = "status.bar.height";
	private static final String KEY_MAC_ADDRESS = "mac.address";

	/**
	 * All state lives in SharedPreferences, so an instance built here reads and writes the same
	 * files as the one from getInstance.
	 */
	public UserPrefStore() {
	}

	public static UserPrefStore getInstance() {
		if (me == null) {
			me = new UserPrefStore();
		}
		return me;
	}

	/**
	 * A null value removes the key rather than storing anything. A non-null value is stored as the
	 * string from writeJson. commit writes synchronously.
	 */
	private void innerSaveJson(SharedPreferences pref, String key, IJsonable value) {
		SharedPreferences.Editor edit = pref.edit();
		if (value == null) {
			edit.remove(key).commit();
		} else {
			edit.putString(key, value.writeJson()).commit();
		}
	}

	protected SharedPreferences commonPreference() {
		return getApp().getSharedPreferences(PREFERENCE_COMMON, Context.MODE_PRIVATE);
	}

	public SharedPreferences cookiePreference() {
		return getApp().getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * The application instance is the Context used to open every preference file.
	 */
	@Override
	protected CakeStudyApplication getApp() {
		return CakeStudyApplication.getInstance();
	}

	/**
	 * The contains check gives null when no id has been stored.
	 */
	public String getDeviceId() {
		return commonPreference().contains(KEY_DEVICE_ID) ? commonPreference().getString(KEY_DEVICE_ID, null) : null;
	}

	/**
	 * Gives 16 when no font size has been stored.
	 */
	public int getFontSize() {
		return commonPreference().getInt(KEY_FONT_SIZE, 16);
	}

	/**
	 * Each of these typed JSON getters reads from its own preference file through innerGetJson. It
	 * returns null for an absent key and throws JsonException when the stored text cannot be
	 * parsed.
	 */
	protected <T extends IJsonable> T getJsonValueFromCommon(String key, Class<T> clazz) throws JsonException {
		return innerGetJson(commonPreference(), key, clazz);
	}

	protected <T extends IJsonable> T getJsonValueFromSetting(String key, Class<T> clazz) throws JsonException {
		return innerGetJson(settingPreference(), key, clazz);
	}

	protected <T extends IJsonable> T getJsonValueFromUser(String key, Class<T> clazz) throws JsonException {
		return innerGetJson(userPreference(), key, clazz);
	}

	protected <T extends IJsonable> T getJsonValueFromUserInfo(String key, Class<T> clazz) throws JsonException {
		return innerGetJson(userInfoPreference(), key, clazz);
	}
	
	/**
	 * These timestamps read 0 when they have never been set.
	 */
	public long getLastTimeCheckClientUpdate() {
		return commonPreference().getLong(KEY_LAST_TIME_CHECK_CLIENT_VERSION, 0);
	}
	
	public long getLastTimeShowUpdateDialog() {
		return commonPreference().getLong(KEY_LAST_TIME_SHOW_UPDATE_DIALOG, 0);
	}
	
	public long getLastTimeShowUpdateNotification() {
		return commonPreference().getLong(KEY_LAST_TIME_SHOW_UPDATE_NOTIFICATION, 0);
	}

	public long getLastTimeStatisticsUserInfo() {
		return commonPreference().getLong(KEY_LAST_TIME_STAT_USER_INFO, 0);
	}
	
	public String getMacAddress() {
		return commonPreference().contains(KEY_MAC_ADDRESS) ? commonPreference().getString(KEY_MAC_ADDRESS, null) : null;
	}

	/**
	 * The screen and status bar sizes fall back to 600, 400 and 75 until real values are stored.
	 */
	public int getScreenHeight() {
		return commonPreference().getInt(KEY_SCREEN_HEIGHT, 600);
	}
	
	public int getScreenWidth() {
		return commonPreference().getInt(KEY_SCREEN_WIDTH, 400);
	}
	
	public int getStatusBarHeight() {
		return commonPreference().getInt(KEY_STATUS_BAR_HEIGHT, 75);
	}
 
	/**
	 * The theme is stored by its enum name and defaults to DAY. valueOf throws
	 * IllegalArgumentException if the stored string matches no constant.
	 */
	public ThemePlugin.THEME getTheme() {
		return ThemePlugin.THEME.valueOf(userPreference().getString(KEY_WINDOW_THEME, ThemePlugin.THEME.DAY.name()));
	}

	/**
	 * Gives 0 when no delta is stored, and UserMemStore.getTimeDelta treats 0 as not yet known.
	 */
	public long getTimeDelta() {
		return commonPreference().getLong(KEY_TIME_DELTA, 0);
	}
	

	public String getVendorLoginForStatistics() {
		return commonPreference().getString(KEY_STAT_VENDOR_LOGIN, null);
	}
	
	/**
	 * Any exception, a malformed JSON one included, gives null, the same result as when nothing is
	 * stored.
	 */
	public VersionInfo getVersionInfo() {
		try {
			return getJsonValueFromCommon(KEY_VERSION_INFO, VersionInfo.class);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Checking contains first means an absent key gives null and the empty default string is never
	 * parsed.
	 */
	protected <T extends IJsonable> T innerGetJson(SharedPreferences pref, String key, Class<T> clazz) throws JsonException {
		return pref.contains(key) ? JsonWrapper.parseJsonObject(pref.getString(key, ""), clazz) : null;
	}
	
	/**
	 * MemCache saves each map in this file under that cache's persistenceKey.
	 */
	public SharedPreferences memCachePreference() {
		return getApp().getSharedPreferences(MEM_CACHE_PERSISTENCE, Context.MODE_PRIVATE);
	}

	/**
	 * Passing null to putString removes the key, so getDeviceId then returns null.
	 */
	public void setDeviceId(String deviceId) {
		commonPreference().edit().putString(KEY_DEVICE_ID, deviceId).commit();
	}

	public void setFontSize(int fontSize) {
		commonPreference().edit().putInt(KEY_FONT_SIZE, fontSize).commit();
	}

	/**
	 * These JSON setters write through innerSaveJson, so passing null clears the key in the
	 * matching file.
	 */
	protected void setJsonToCommon(String key, IJsonable value) {
		innerSaveJson(commonPreference(), key, value);
	}

	protected void setJsonToSetting(String key, IJsonable value) {
		innerSaveJson(settingPreference(), key, value);
	}

	protected void setJsonToUser(String key, IJsonable value) {
		innerSaveJson(userPreference(), key, value);
	}

	protected void setJsonToUserInfo(String key, IJsonable value) {
		innerSaveJson(userInfoPreference(), key, value);
	}
	
	public void setLastTimeCheckClientUpdate(long value) {
		commonPreference().edit().putLong(KEY_LAST_TIME_CHECK_CLIENT_VERSION, value).commit();
	}
	
	/**
	 * The value is stored as an int in the common file.
	 */
	public void setLastTimeHighlightColorEnumIntValue(int value) {
		commonPreference().edit().putInt(KEY_LAST_TIME_HIGHLIGHT_COLOR, value).commit();
	}
	
	public void setLastTimeShowUpdateDialog(long value) {
		commonPreference().edit().putLong(KEY_LAST_TIME_SHOW_UPDATE_DIALOG, value).commit();
	}
	
	public void setLastTimeShowUpdateNotification(long value) {
		commonPreference().edit().putLong(KEY_LAST_TIME_SHOW_UPDATE_NOTIFICATION, value).commit();
	}

	public void setLastTimeStatisticsUserInfo(long value) {
		commonPreference().edit().putLong(KEY_LAST_TIME_STAT_USER_INFO, value).commit();
	}
	
	public void setMacAddress(String value) {
		commonPreference().edit().putString(KEY_MAC_ADDRESS, value).commit();
	}
	
	public void setScreenHeight(int value) {
		commonPreference().edit().putInt(KEY_SCREEN_HEIGHT, value).commit();
	}

	public void setScreenWidth(int value) {
		commonPreference().edit().putInt(KEY_SCREEN_WIDTH, value).commit();
	}
	
	public void setStatusBarHeight(int value) {
		commonPreference().edit().putInt(KEY_STATUS_BAR_HEIGHT, value).commit();
	}
 
	/**
	 * theme must be non-null because name() is called on it. The stored name is what getTheme
	 * passes to valueOf.
	 */
	public void setTheme(ThemePlugin.THEME theme) {
		userPreference().edit().putString(KEY_WINDOW_THEME, theme.name()).commit();
	}

	/**
	 * UserMemStore.setTimeDelta calls this after it has updated its in-memory copy.
	 */
	public void setTimeDelta(long timeDelta) {
		commonPreference().edit().putLong(KEY_TIME_DELTA, timeDelta).commit();
	}
	
	public void setVendorLoginForStatistics(String vendor) {
		commonPreference().edit().putString(KEY_STAT_VENDOR_LOGIN, vendor).commit();
	}
	
	/**
	 * A null info removes the stored version info.
	 */
	public void setVersionInfo(VersionInfo info) {
		setJsonToCommon(KEY_VERSION_INFO, info);
	}

	/**
	 * These three methods open the settings, user-info and user files, which are kept apart from
	 * the common file.
	 */
	protected SharedPreferences settingPreference() {
		return getApp().getSharedPreferences(PREFERENCE_SETTING, Context.MODE_PRIVATE);
	}

	protected SharedPreferences userInfoPreference() {
		return getApp().getSharedPreferences(PREFERENCE_USERINFO_PRIVATE, Context.MODE_PRIVATE);
	}

	protected SharedPreferences userPreference() {
		return getApp().getSharedPreferences(PREFERENCE_USER_PRIVATE, Context.MODE_PRIVATE);
	}

}
