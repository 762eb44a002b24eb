/*
 * Wraps Android SharedPreferences as one lazily created, shared PrefStore that reads and writes
 * app settings, counters, tip flags, lock-screen data and the logged-in user. Each value lives in
 * one of several preference stores (common, user, user info, setting, cookie) reached through
 * accessors inherited from UserPrefStore, so which clear method wipes a value depends on the store
 * its accessor uses. Most getters return a fixed default when the key is absent, and every write
 * is committed at once. Many keys are built at call time by joining a base key with a phone
 * string, user id, year or phase, so reads and writes must pass the same arguments to hit the same
 * entry.
 */
package com.obnonia.cakestudy.common.datasource;

import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.common.data.User;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.exception.JsonException;
import com.obnonia.cakestudy.json.JsonWrapper;
import com.obnonia.cakestudy.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PrefStore extends UserPrefStore {
	/**
	 * Public keys can be passed to the id-taking methods below, such as setTipShowed,
	 * isUserTipShowed or setABTestChoice, which use whatever string they receive as the preference
	 * key.
	 */
	public static final String KEY_FEATURE_LOCK_SCREEN = "feature.lockscreen.new";

	public static final String KEY_TIP_QUESTION_OUTRANGE = "tip.question.outrange";
	public static final String KEY_TIP_QUESTION = "tip.question";
	public static final String KEY_TIP_MATERIAL_QUESTION = "tip.material.question";

	public static final String KEY_TIP_ALARM_NEW = "tip.alarm.new";

	public static final String KEY_TIP_PROFILE_NEW = "tip.profile.new.version";

	public static final String KEY_TIP_ABOUT_NEW_VERSION = "tip.about.new.version";

	public static final String KEY_TIP_SCAN_HELP = "tip.scan.help";

	public static final String KEY_TIP_HOME_SLIDING = "tip.home.sliding";

	public static final String KEY_TIP_HOME_SLIDING_VIEW_NEW = "tip.home.sliding.view.new";

	public static final String KEY_TIP_SCRATCH_QUESTION = "tip.scratch.question";

	public static final String KEY_TIP_SETTING_NEW_GAOKAO = "tip.setting.new.gaokao";
	public static final String KEY_TIP_SETTING_NEW_GAOZHONG = "tip.setting.new.gaozhong";
	public static final String KEY_TIP_SETTING_NEW_CHUZHONG = "tip.setting.new.chuzhong";

	public static final String KEY_ABTEST_REGISTER = "abtest.register";

	public static final String KEY_ABTEST_INSTALL_GUIDE = "abtest.install.guide";

	public static final String KEY_GUIDE_USER_REPORT = "guide.user.report";

	public static final String KEY_GUIDE_INSTALL = "guide.install.real";

	public static final String KEY_GUIDE_POLITICS_HOT = "guide.politics.hot";

	public static final String KEY_GUIDE_QUICK_EXERCISE = "guide.quick.exercise";

	public static final String KEY_GUIDE_TEMPLATE_PRACTICE = "guide.template.practice";

	/**
	 * Private base keys are used only through the getters and setters of this class; several are
	 * prefixes that get a phase, phone string, year or user id appended.
	 */
	private static final String KEY_HOST = "host";
	private static final String KEY_CDN_HOST = "cdn.host";

	private static final String KEY_VERSION = "version";
	private static final String KEY_LAST_COUNT_DOWN = "last.count.down";

	private static final String KEY_USER_ACCOUNT = "user.account";
	private static final String KEY_USER_PASSWORD = "user.password";
	private static final String KEY_USER_TOKEN = "user.token";

	private static final String KEY_COMMON_TIP_PREFIX = "tip.common.";

	private static final String KEY_SETTING_OPTIONAL_KEYPOINT_PREFIX = "optional.keypoint.";
	private static final String KEY_COURSE_SET_OPTIONAL_KEYPOINT_COUNT = "course.set.optional.keypoint.count";

	private static final String KEY_STAT_VENDOR_ACTIVE = "vendor.active";
	private static final String KEY_BD_PUSH_KEY = "bd.push.key";

	private static final String KEY_NOTIFICATION_CLOSED = "notification.closed.ids";

	private static final String KEY_ALARMS = "latest.alarms";

	private static final String KEY_LOCK_SCREEN_COURSE_LIST = "list.course.lock.screen";
	private static final String KEY_LOCK_SCREEN_COURSE_SELECTED = "lock.screen.course.selected";

	private static final String KEY_LOCK_SCREEN_QUESTIONS = "questions.lock.screen";
	private static final String KEY_LOCK_SCREEN_LAST_SET_QUESTIONS_TIME = "last.time.questions.lock.screen";

	private static final String KEY_LOCK_SCREEN_SWITCH_OFF = "lock.screen.switch.off";

	private static final String KEY_LOCK_SCREEN_QUIZ_ID_GAOKAO = "lock.screen.quiz.id.gaokao";

	private static final String KEY_IS_SSO_ACCOUNT = "is.sso.account";
	private static final String IS_REMINDED = "phase.isreminded";
	private static final String IS_GAOKAO_ACTIVE = "phase.gaokao";
	private static final String IS_GAOZHONG_ACTIVE = "phase.gaozhong";
	private static final String IS_CHUZHONG_ACTIVE = "phase.chuzhong";
	private static final String CONFIG_FILE_NAME = "config.name";
	private static final String KEY_LOGIN_USER = "login.user";
	private static final String KEY_LOGIN_USERINFO = "login.user.info";

	private static final String KEY_LATEST_VERSION = "notify.latest.version";

	private static final String KEY_QUIZ_RANGE = "quiz.range";

	private static final String KEY_COMMIT_EXERCISE_COUNT = "commit.exercise.count";

	private static final String KEY_COMMIT_EXERCISE_PROMOTION_COUNT = "commit.exercise.promotion.count";

	private static final String KEY_USER_COURSE_KEYPOINT_TREE = "course_keypoint_tree";
	private static final String KEY_USER_CHUZHONG_COURSE_KEYPOINT_TREE = "chuzhong_course_keypoint_tree";

	private static final String KEY_REGISTER_COUNT = "register.count";

	private static final String KEY_REGISTER_START_TIMESTAMP = "register.start.timestamp";

	private static final String KEY_CURRENT_COURSE_INDEX = "current.course.index";
	private static final String KEY_USER_COURSE_CATEGORY_ID_PREFIX = "course.category.id.prefix";

	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static PrefStore me;

	private static final String KEY_MESSAGE_VIEWED_GAOKAO = "message.viewed.gaokao";
	private static final String KEY_MESSAGE_VIEWED_GAOZHONG = "message.viewed.gaozhong";
	private static final String KEY_MESSAGE_VIEWED_CHUZHONG = "message.viewed.chuzhong";

	private static final String KEY_UNREAD_MESSAGE_COUNT = "unread.message.count";
	private static final String KEY_UNREAD_MESSAGE_COUNT_GAOKAO = "unread.message.count.gaokao";
	private static final String KEY_UNREAD_MESSAGE_COUNT_GAOZHONG = "unread.message.count.gaozhong";
	private static final String KEY_UNREAD_MESSAGE_COUNT_CHUZHONG = "unread.message.count.chuzhong";

	private static final String KEY_VIEWED_UNREAD_MESSAGE_COUNT_GAOKAO = "viewed.unread.message.count.gaokao";
	private static final String KEY_VIEWED_UNREAD_MESSAGE_COUNT_GAOZHONG = "viewed.unread.message.count.gaozhong";
	private static final String KEY_VIEWED_UNREAD_MESSAGE_COUNT_CHUZHONG = "viewed.unread.message.count.chuzhong";

	private static final String KEY_LAST_TIME_HOME_SYNC = "last.time.home.sync";
	private static final String KEY_VERSION_FOR_FEATURE = "version.for.feature";
	private static final String KEY_LATEST_NOTIFICATION = "latest.notification";


	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static PrefStore getInstance() {
		if (me == null)
			me = new PrefStore();

		return me;
	}

	/**
	 * Joins with an underscore, e.g. ("list.course.lock.screen", "abc") gives
	 * "list.course.lock.screen_abc"; a null value yields the text "null" in the key.
	 */
	private String getKeyWithPostfix(String key, String value) {
		return key + "_" + value;
	}

	/**
	 * Removes the key and commits at once; no expiry time is read or checked here.
	 */
	private void clearDataWithExpiration(SharedPreferences pref,String key) {
		pref.edit().remove(key).commit();
	}

	/**
	 * Only delegates to clearDataWithExpiration, so it is a plain removal of the key.
	 */
	private void clearDataWithVersionLimit(SharedPreferences pref, String key) {
		clearDataWithExpiration(pref, key);
	}

	/**
	 * Separator is an underscore followed by a space, so id 7 on "unread.message.count.gaokao"
	 * gives "unread.message.count.gaokao_ 7"; stored entries depend on this exact form, and
	 * changing it would leave existing values unreadable.
	 */
	private String getKeyWithUserId(String key, int id) {
		return key + "_ " + Integer.valueOf(id).toString();
	}

	/**
	 * No separator before the phase, so phase 12 gives "course_keypoint_tree12".
	 */
	private static String keyCourseKeypointTree (int phase) {
		return KEY_USER_COURSE_KEYPOINT_TREE + phase;
	}

	private static String keyChuzhongCourseKeypointTree (int phase) {
		return KEY_USER_CHUZHONG_COURSE_KEYPOINT_TREE + phase;
	}

	/**
	 * Appends the phase directly, so phase 42 gives "course.category.id.prefix42".
	 */
	private String keyCourseCategoryId (int phase) {
		return KEY_USER_COURSE_CATEGORY_ID_PREFIX + phase;
	}

	/**
	 * Wipes every entry in the setting store, including the optional keypoint data and the
	 * per-course keypoint count map.
	 */
	public void clearSettingInfo() {
		settingPreference().edit().clear().commit();
	}

	/**
	 * Removes only the entry for this phase; the key comes from keyOptionalKeypoint, e.g. phase 53
	 * gives "optional.keypoint.53".
	 */
	public void clearOptionalKeypoint(int phase) {
		clearDataWithVersionLimit(settingPreference(), keyOptionalKeypoint(phase));
	}

	public void clearAuthInfo() {
		cookiePreference().edit().clear().commit();
	}

	/**
	 * Clears the user and user-info stores, but the per-user message counts and lock-screen
	 * entries are held in the common store and survive this call.
	 */
	public void clearUser() {
		userPreference().edit().clear().commit();
		userInfoPreference().edit().clear().commit();
	}

	/**
	 * Removes both the general and the chuzhong tree for the same phase, each with its own commit,
	 * so a failure between them can leave one removed and the other kept.
	 */
	public void clearCourseKeypointTree(int phase) {
		userPreference().edit().remove(keyCourseKeypointTree(phase)).commit();
		userPreference().edit().remove(keyChuzhongCourseKeypointTree(phase)).commit();
	}

	public void setHost(String host) {
		commonPreference().edit().putString(KEY_HOST, host).commit();
	}

	/**
	 * Returns an empty string, not null, until setHost has stored a value.
	 */
	public String getHost() {
		return commonPreference().getString(KEY_HOST, "");
	}

	public void setCdnHost(String host) {
		commonPreference().edit().putString(KEY_CDN_HOST, host).commit();
	}

	public String getCdnHost() {
		return commonPreference().getString(KEY_CDN_HOST, "");
	}

	/**
	 * Builds a tip key from a number, e.g. 3 gives "tip.common.3"; the result can be passed to the
	 * tip methods below.
	 */
	public String keyTip(int tip) {
		return KEY_COMMON_TIP_PREFIX + tip;
	}

	public void setTipShowed(String id) {
		commonPreference().edit().putBoolean(id, true).commit();
	}

	/**
	 * Only checks that the key exists, so any stored value, even false, counts as shown;
	 * resetTipShowed is the way to make it false again.
	 */
	public boolean isTipShowed(String id) {
		return commonPreference().contains(id);
	}

	public void resetTipShowed(String id) {
		commonPreference().edit().remove(id).commit();
	}

	/**
	 * Same pattern as setTipShowed but in the user store, so clearUser also resets these flags.
	 */
	public void setUserTipShowed(String id) {
		userPreference().edit().putBoolean(id, true).commit();
	}

	public boolean isUserTipShowed(String id) {
		return userPreference().contains(id);
	}

	public void resetUserTipShowed(String id) {
		userPreference().edit().remove(id).commit();
	}

	public void setVersionForDb(int version) {
		commonPreference().edit().putInt(KEY_VERSION, version).commit();
	}

	public int getVersionForDb() {
		// Returns 0 when no version was ever stored.
		return commonPreference().getInt(KEY_VERSION, 0);
	}
	
	public void setVersionForFeature(int version){
		commonPreference().edit().putInt(KEY_VERSION_FOR_FEATURE, version).commit();
	}
	
	public int getVersionForFeature(){
		return commonPreference().getInt(KEY_VERSION_FOR_FEATURE, 0);
	}

	public void setUserAccount(String cellphone) {
		commonPreference().edit().putString(KEY_USER_ACCOUNT, cellphone)
				.commit();
	}

	/**
	 * Stored in the common store, so clearUser does not remove it.
	 */
	public String getUserAccount() {
		return commonPreference().getString(KEY_USER_ACCOUNT, "");
	}

	public void setUserPassword(String password) {
		commonPreference().edit().putString(KEY_USER_PASSWORD, password)
				.commit();
	}

	public String getUserPassword() {
		return commonPreference().getString(KEY_USER_PASSWORD, "");
	}

	public int getLastCountDown() {
		// Returns -1 when nothing is stored, so a stored -1 cannot be told apart from an absent
		// value.
		return userPreference().getInt(KEY_LAST_COUNT_DOWN, -1);
	}

	public void setLastCountDown(int secondLeft) {
		userPreference().edit().putInt(KEY_LAST_COUNT_DOWN, secondLeft)
				.commit();
	}

	public void setBdPushKey(String bdPushKey) {
		userPreference().edit().putString(KEY_BD_PUSH_KEY, bdPushKey)
				.commit();
	}

	public String getBdPushKey() {
		return userPreference().getString(KEY_BD_PUSH_KEY, "");
	}

	public String getVendorActiveForStatistics() {
		// Unlike most string getters here, returns null rather than an empty string when unset.
		return commonPreference().getString(KEY_STAT_VENDOR_ACTIVE, null);
	}

	public void setVendorActiveForStatistics(String vendor) {
		commonPreference().edit().putString(KEY_STAT_VENDOR_ACTIVE, vendor)
				.commit();
	}

	public void setCommitExerciseCount(int count) {
		commonPreference().edit().putInt(KEY_COMMIT_EXERCISE_COUNT, count)
				.commit();
	}

	public int getCommitExerciseCount() {
		return commonPreference().getInt(KEY_COMMIT_EXERCISE_COUNT, 0);
	}

	public void setCommitExercisePromotionCount(int count) {
		commonPreference().edit()
				.putInt(KEY_COMMIT_EXERCISE_PROMOTION_COUNT, count).commit();
	}

	public int getCommitExercisePromotionCount() {
		return commonPreference().getInt(KEY_COMMIT_EXERCISE_PROMOTION_COUNT,
				0);
	}

	/**
	 * Read then write as two separate steps, so concurrent callers can lose an increment; a count
	 * at Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
	 */
	public void increaseCommitExerciseCount() {
		setCommitExerciseCount(getCommitExerciseCount() + 1);
	}

	public void increaseCommitExercisePromotionCount() {
		setCommitExercisePromotionCount(getCommitExercisePromotionCount() + 1);
	}

	/**
	 * Same read-then-write increment as the exercise counters, in the common store.
	 */
	public void increaseRegisterCount() {
		setRegisterCount(getRegisterCount() + 1);
	}

	public void setRegisterCount(int count) {
		commonPreference().edit().putInt(KEY_REGISTER_COUNT, count).commit();
	}

	public int getRegisterCount() {
		return commonPreference().getInt(KEY_REGISTER_COUNT, 0);
	}

	public void setRegisterStartTimestamp(long timestamp) {
		commonPreference().edit().putLong(KEY_REGISTER_START_TIMESTAMP, timestamp).commit();
	}

	public long getRegisterStartTimestamp() {
		// Returns 0L when no start timestamp was stored.
		return commonPreference().getLong(KEY_REGISTER_START_TIMESTAMP, 0L);
	}

	/**
	 * Public so callers and clearOptionalKeypoint share the same key form, e.g. phase 12 gives
	 * "optional.keypoint.12".
	 */
	public String keyOptionalKeypoint(int phase) {
		return KEY_SETTING_OPTIONAL_KEYPOINT_PREFIX + phase;
	}

	/**
	 * Reads a JSON object from the setting store and parses it into a map of Integer to Integer
	 * through a TypeToken.
	 */
	public Map<Integer, Integer> getCourseSetOptionalKeypointCount() {
		Map<Integer, Integer> countMap;

		String json = settingPreference().getString(
				KEY_COURSE_SET_OPTIONAL_KEYPOINT_COUNT, "");
		// A missing or blank entry gives null, not an empty map, so callers must check for null
		// before use.
		if (StringUtils.isBlank(json))
			countMap = null;
		else
			countMap = JsonWrapper.jsonToMap(json,
					new TypeToken<Map<Integer, Integer>>() {
					});
		return countMap;
	}

	public void clearCourseSetOptionalKeypointCount() {
		settingPreference().edit()
				.remove(KEY_COURSE_SET_OPTIONAL_KEYPOINT_COUNT).commit();
	}

	/**
	 * Reads a JSON object of Integer keys to Long values from the user store.
	 */
	public Map<Integer, Long> getClosedNotiIdMap() {
		Map<Integer, Long> closedNotiIdMap;
		String json = userPreference().getString(KEY_NOTIFICATION_CLOSED, "");
		// Unlike getCourseSetOptionalKeypointCount, a missing or blank entry gives an empty map
		// rather than null.
		if (StringUtils.isBlank(json))
			closedNotiIdMap = new HashMap<Integer, Long>(0);
		else
			closedNotiIdMap = JsonWrapper.jsonToMap(json,
					new TypeToken<Map<Integer, Long>>() { });

		return closedNotiIdMap;
	}

	public void setCurrentCourseId(int courseId) {
		userPreference().edit().putInt(KEY_CURRENT_COURSE_INDEX, courseId).commit();
	}

	public int getCurrentCourseId() {
		// Returns 0 when no course was chosen.
		return userPreference().getInt(KEY_CURRENT_COURSE_INDEX, 0);
	}

	public void setCourseCategoryId(int phase, int cateId) {
		userPreference().edit().putInt(keyCourseCategoryId(phase), cateId).commit();
	}

	public int getCourseCategoryId(int phase) {
		return userPreference().getInt(keyCourseCategoryId(phase), 0);
	}

	// lock screen functions: course, questions, switch on/off
	public void setLockScreenCourseList(String courses, String cellphone) {
		// The same phone string must be given to the getter; "abc" stores under
		// "list.course.lock.screen_abc".
		String key = getKeyWithPostfix(KEY_LOCK_SCREEN_COURSE_LIST, cellphone);
		commonPreference().edit().putString(key, courses).commit();
	}

	public String getLockScreenCourseList(String cellphone) {
		String key = getKeyWithPostfix(KEY_LOCK_SCREEN_COURSE_LIST, cellphone);
		// Returns null when no list was stored for this phone string.
		return commonPreference().getString(key, null);
	}

	public void setLockScreenCourseSelected(String course, String cellphone) {
		String key = getKeyWithPostfix(KEY_LOCK_SCREEN_COURSE_SELECTED, cellphone);
		commonPreference().edit().putString(key, course).commit();
	}

	public String getLockScreenCourseSelected(String cellphone) {
		String key = getKeyWithPostfix(KEY_LOCK_SCREEN_COURSE_SELECTED, cellphone);
		return commonPreference().getString(key, null);
	}

	public void setLockScreenQuestions(String questions, String cellphone, int year) {
		// User-id suffix goes on first and the phone postfix second: year 5 and "abc" give
		// "questions.lock.screen_ 5_abc".
		String key = getKeyWithPostfix(getKeyWithUserId(KEY_LOCK_SCREEN_QUESTIONS, year), cellphone);
		commonPreference().edit().putString(key, questions).commit();
	}

	public String getLockScreenQuestions(String cellphone, int year) {
		String key = getKeyWithPostfix(getKeyWithUserId(KEY_LOCK_SCREEN_QUESTIONS, year), cellphone);
		return commonPreference().getString(key, null);
	}

	public void setLockScreenLastSetQuestionsTime(long lastTime) {
		// Kept in the user store, unlike the questions themselves, which sit in the common store
		// keyed by phone and year.
		userPreference().edit().putLong(KEY_LOCK_SCREEN_LAST_SET_QUESTIONS_TIME, lastTime).commit();
	}

	public long getLockScreenLastSetQuestionsTime() {
		return userPreference().getLong(KEY_LOCK_SCREEN_LAST_SET_QUESTIONS_TIME, 0L);
	}

	public boolean isLockScreenSwitchOff(String cellPhone, int userId) {
		// Phone postfix first, then the user id: "abc" and 7 give "lock.screen.switch.off_abc_ 7",
		// the reverse of the questions key order.
		String key = getKeyWithUserId(getKeyWithPostfix(KEY_LOCK_SCREEN_SWITCH_OFF, cellPhone), userId);
		// Defaults to true, so the lock screen reads as switched off until a value is stored for
		// this phone and user pair.
		return commonPreference().getBoolean(key, true);
	}

	/**
	 * Must use the same phone and user id as isLockScreenSwitchOff or the flag lands under a
	 * different key.
	 */
	public void setLockScreenSwitchOff(boolean off, String cellPhone, int userId) {
		String key = getKeyWithUserId(getKeyWithPostfix(KEY_LOCK_SCREEN_SWITCH_OFF, cellPhone), userId);
		commonPreference().edit().putBoolean(key, off).commit();
	}

	// end lock screen

	public void setIsSsoAccount(boolean isSsoAccount) {
		commonPreference().edit().putBoolean(KEY_IS_SSO_ACCOUNT, isSsoAccount).commit();
	}

	public boolean isSsoAccount() {
		// Defaults to false when never set.
		return commonPreference().getBoolean(KEY_IS_SSO_ACCOUNT, false);
	}

	public void setIsReminded(boolean isHighSchoolUser) {
		// Stores the given boolean under the reminded key in the user store, whatever the
		// parameter name suggests.
		userPreference().edit().putBoolean(IS_REMINDED, isHighSchoolUser).commit();
	}

	// phase ids: 53 chuzhong, 42 gaozhong, 12 gaokao; any other phase counts as active
	public boolean getPhaseToActive(int phase) {
		// Each known phase reads its own flag from the user store with default false.
		if (phase == 53)
		{
			return userPreference().getBoolean(IS_CHUZHONG_ACTIVE, false);
		}
		else if (phase == 42)
		{
			return userPreference().getBoolean(IS_GAOZHONG_ACTIVE, false);
		}
		else if (phase == 12)
		{
			return userPreference().getBoolean(IS_GAOKAO_ACTIVE, false);
		}
		// Any phase id other than the three checked returns true without reading any preference.
		return true;
	}

	public void setConfigFileName(String name) {
		userPreference().edit().putString(CONFIG_FILE_NAME, name).commit();
	}

	public String getConfigFileName() {
		// Falls back to "config.json" when no name is stored.
		return userPreference().getString(CONFIG_FILE_NAME, "config.json");
	}

	public void setLoginUser(User user) {
		setJsonToUser(KEY_LOGIN_USER, user);
	}

	/**
	 * Reads the stored JSON through the inherited helper and parses it as a User.
	 */
	public User getLoginUser() {
		User user = null;
		try {
			// A JsonException is swallowed and null is returned, so callers see the same null for
			// absent and unreadable data.
			user = getJsonValueFromUser(KEY_LOGIN_USER, User.class);
		} catch (JsonException e) {
		}
		return user;
	}

	public UserLoginInfo getLoginUserInfo() {
		UserLoginInfo info = null;
		// Same pattern as getLoginUser: a parse failure is swallowed and the method returns null.
		try {
			info = getJsonValueFromUserInfo(KEY_LOGIN_USERINFO,
					UserLoginInfo.class);
		} catch (JsonException e) {
		}
		return info;
	}

	public void setLoginUserInfo(UserLoginInfo userInfo) {
		setJsonToUserInfo(KEY_LOGIN_USERINFO, userInfo);
	}

	public int getLatestVersion() {
		// Returns -1 when no latest version has been recorded.
		return commonPreference().getInt(KEY_LATEST_VERSION, -1);
	}

	public void setLatestVersion(int latestVersion) {
		commonPreference().edit().putInt(KEY_LATEST_VERSION, latestVersion).commit();
	}

	public void setUnreadMessageCount(int count) {
		// Unlike the per-phase counts below, this single count lives in the user store and is not
		// keyed by user id.
		userPreference().edit().putInt(KEY_UNREAD_MESSAGE_COUNT, count)
				.commit();
	}

	public int getUnreadMessageCount() {
		return userPreference().getInt(KEY_UNREAD_MESSAGE_COUNT, 0);
	}

	public void setUnreadMessageCountGaokao(int count, int userId) {
		// Keyed by user id in the common store, e.g. id 7 gives "unread.message.count.gaokao_ 7",
		// so counts persist per user across clearUser.
		commonPreference().edit().putInt(getKeyWithUserId(KEY_UNREAD_MESSAGE_COUNT_GAOKAO, userId), count)
				.commit();
	}

	public int getUnreadMessageCountGaokao(int userId) {
		return commonPreference().getInt(getKeyWithUserId(KEY_UNREAD_MESSAGE_COUNT_GAOKAO, userId), 0);
	}

	public void setUnreadMessageCountGaozhong(int count, int userId) {
		// Same per-user key scheme as the gaokao count, using the gaozhong base key.
		commonPreference().edit().putInt(getKeyWithUserId(KEY_UNREAD_MESSAGE_COUNT_GAOZHONG, userId), count).commit();
	}

	public int getUnreadMessageCountGaozhong(int userId) {
		return commonPreference().getInt(getKeyWithUserId(KEY_UNREAD_MESSAGE_COUNT_GAOZHONG, userId), 0);
	}

	public void setUnreadMessageCountChuzhong(int count, int userId) {
		// Same per-user key scheme, using the chuzhong base key; unset ids read as 0.
		commonPreference().edit().putInt(getKeyWithUserId(KEY_UNREAD_MESSAGE_COUNT_CHUZHONG, userId), count).commit();
	}

	public int getUnreadMessageCountChuzhong(int userId) {
		return commonPreference().getInt(getKeyWithUserId(KEY_UNREAD_MESSAGE_COUNT_CHUZHONG, userId), 0);
	}

	public void setViewedUnreadMessageCountGaokao(int count, int userId) {
		// Viewed counts use their own base keys, so they are stored apart from the unread counts
		// for the same user.
		commonPreference().edit().putInt(getKeyWithUserId(KEY_VIEWED_UNREAD_MESSAGE_COUNT_GAOKAO, userId), count).commit();
	}

	public int getViewedUnreadMessageCountGaokao(int userId) {
		return commonPreference().getInt(getKeyWithUserId(KEY_VIEWED_UNREAD_MESSAGE_COUNT_GAOKAO,userId), 0);
	}

	public void setViewedUnreadMessageCountGaozhong(int count, int userId) {
		commonPreference().edit().putInt(getKeyWithUserId(KEY_VIEWED_UNREAD_MESSAGE_COUNT_GAOZHONG, userId), count).commit();
	}

	public int getViewedUnreadMessageCountGaozhong(int userId) {
		return commonPreference().getInt(getKeyWithUserId(KEY_VIEWED_UNREAD_MESSAGE_COUNT_GAOZHONG, userId), 0);
	}

	public void setViewedUnreadMessageCountChuzhong(int count, int userId) {
		commonPreference().edit().putInt(getKeyWithUserId(KEY_VIEWED_UNREAD_MESSAGE_COUNT_CHUZHONG, userId), count).commit();
	}

	public int getViewedUnreadMessageCountChuzhong(int userId) {
		return commonPreference().getInt(getKeyWithUserId(KEY_VIEWED_UNREAD_MESSAGE_COUNT_CHUZHONG, userId), 0);
	}

	public void setLockScreenQuizIdGaokao(int id) {
		commonPreference().edit().putInt(KEY_LOCK_SCREEN_QUIZ_ID_GAOKAO, id).commit();
	}

	public int getLockScreenQuizIdGaokao() {
		// Returns -1 when no quiz id was stored.
		return commonPreference().getInt(KEY_LOCK_SCREEN_QUIZ_ID_GAOKAO, -1);
	}

	/**
	 * The caller supplies the full key, such as KEY_ABTEST_REGISTER, and the choice is stored
	 * under it unchanged.
	 */
	public void setABTestChoice(String key, int choice) {
		commonPreference().edit().putInt(key, choice).commit();
	}

	public int getABTestChoice(String key) {
		// Returns -1 when no choice has been stored under the key.
		return commonPreference().getInt(key, -1);
	}

	public void setMessagesViewedGaokao(boolean viewed, int userId) {
		// Flag is per user through getKeyWithUserId, e.g. id 7 gives "message.viewed.gaokao_ 7".
		commonPreference().edit().putBoolean(getKeyWithUserId(KEY_MESSAGE_VIEWED_GAOKAO, userId),
				viewed).commit();
	}

	public void setMessagesViewedGaozhong(boolean viewed, int userId) {
		commonPreference().edit().putBoolean(getKeyWithUserId(KEY_MESSAGE_VIEWED_GAOZHONG,userId),
				viewed).commit();
	}

	public void setMessagesViewedChuzhong(boolean viewed, int userId) {
		commonPreference().edit().putBoolean(getKeyWithUserId(KEY_MESSAGE_VIEWED_CHUZHONG, userId),
				viewed).commit();
	}

	public boolean isMessagesViewedGaokao(int userId) {
		// Returns false until a value is stored for this user id.
		return commonPreference().getBoolean(getKeyWithUserId(KEY_MESSAGE_VIEWED_GAOKAO, userId),
				false);
	}

	public boolean isMessagesViewedGaozhong(int userId) {
		return commonPreference().getBoolean(getKeyWithUserId(KEY_MESSAGE_VIEWED_GAOZHONG, userId),
				false);
	}

	public boolean isMessagesViewedChuzhong(int userId) {
		return commonPreference().getBoolean(getKeyWithUserId(KEY_MESSAGE_VIEWED_CHUZHONG, userId),
				false);
	}

	public long getLastTimeHomeSync() {
		// Returns 0L when no home sync time was stored.
		return userPreference().getLong(KEY_LAST_TIME_HOME_SYNC, 0L);
	}

	public void setLastTimeHomeSync(long time) {
		// Kept in the user store, so clearUser resets it to the 0L default.
		userPreference().edit().putLong(KEY_LAST_TIME_HOME_SYNC, time).commit();
	}

}
