/*
 * Tracks, per course, a version number for each kind of cached data, stored in a map keyed by the
 * short KEY_ strings. The named getters and setters all route through getVersion and setVersion,
 * so the map also accepts keys not listed here. equals and hashCode both use courseId plus the
 * whole map, so two instances match only when the course and every key and number agree.
 */
package com.obnonia.cakestudy.common.data;

import android.text.TextUtils;

import com.obnonia.cakestudy.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CacheVersion extends BaseData {
	/** 全局设置 */
	public static final String KEY_GLOBAL = "global";
	/** 消息 */
	public static final String KEY_MESSAGE = "message";
	/** 收藏题目 */
	public static final String KEY_COLLECT = "c";
	/** 题目笔记 */
	public static final String KEY_NOTE = "n";
	/** 智能训练可选知识点 */
	public static final String KEY_OPTIONAL_KEYPOINTS = "op";
	/** 知识点树 */
	public static final String KEY_COURSE_KEYPOINT_TREE = "k";
	/** 最近提交 */
	public static final String KEY_LAST_COMMIT = "lc";
	/** 最近答题 */
	public static final String KEY_LAST_ANSWER = "la";
	/** 错题 **/
	public static final String KEY_ERROR = "e";
	/** 总开关 */
	public static final String KEY_SWITCH = "swc";

	/** 首页菜单 */
	public static final String KEY_HOME_MENU = "home_menu";

	/** 用户答题时开关(包括智能组卷以及智能训练等) **/
	public static final String KEY_QUIZ_SWITCH = "s";

	private int courseId;

	/**
	 * Starts non-null; a key that is absent reads as version 0.
	 */
	private Map<String, Long> versionMap = new HashMap<String, Long>();

	public CacheVersion() {
	}

	public CacheVersion(int courseId) {
		this();
		this.courseId = courseId;
	}

	/**
	 * Copies courseId and each entry through setVersion into this instance's own map, so later
	 * changes to meta do not show here.
	 */
	public CacheVersion(CacheVersion meta) {
		this();
		courseId = meta.getCourseId();

		Set<String> keySet = meta.keys();
		for (String key : keySet) {
			setVersion(key, meta.getVersion(key));
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if(!(obj instanceof CacheVersion))
			return false;
		CacheVersion other = (CacheVersion) obj;
		if (courseId != other.courseId) {
			return false;
		}
		if (versionMap != null)
			return versionMap.equals(other.versionMap);
		else if (other.versionMap != null)
			return false;
		return true;
	}

	public long getCollectVersion() {
		return getVersion(KEY_COLLECT);
	}

	public int getCourseId() {
		return courseId;
	}

	public long getErrorVersion() {
		return getVersion(KEY_ERROR);
	}

	public long getGlobalVersion() {
		return getVersion(KEY_GLOBAL);
	}

	public long getHomeMenuVersion() {
		return getVersion(KEY_HOME_MENU);
	}

	public long getKeypointTreeVersion() {
		return getVersion(KEY_COURSE_KEYPOINT_TREE);
	}

	public long getLastAnswerVersion() {
		return getVersion(KEY_LAST_ANSWER);
	}

	public long getLastCommitVersion() {
		return getVersion(KEY_LAST_COMMIT);
	}

	public long getMessageVersion() {
		return getVersion(KEY_MESSAGE);
	}

	public long getNoteVersion() {
		return getVersion(KEY_NOTE);
	}

	public long getOptionalKeypointVersion() {
		return getVersion(KEY_OPTIONAL_KEYPOINTS);
	}

	public long getQuizSwitchVersion() {
		return getVersion(KEY_QUIZ_SWITCH);
	}

	public long getSwitchVersion() {
		return getVersion(KEY_SWITCH);
	}

	/**
	 * Returns 0 when the key was never set, so an unset version and an explicit 0 cannot be told
	 * apart.
	 */
	public long getVersion(String key) {
		Long value = versionMap.get(key);
		if (value == null)
			return 0;
		return value.longValue();
	}

	@Override
	public int hashCode() {
		// Example: courseId 3 gives 93 plus the map's hash code; an empty HashMap adds 0.
		final int prime = 31;
		return courseId * prime + ((versionMap == null) ? 0 : versionMap.hashCode());
	}

	public boolean isEmpty() {
		return CollectionUtils.isEmpty(versionMap);
	}

	/**
	 * Returns the HashMap key view rather than a copy, so removing a key from it also removes that
	 * version here.
	 */
	public Set<String> keys() {
		return versionMap == null ? null : versionMap.keySet();
	}

	public void setGlobalVersion(long value) {
		setVersion(KEY_GLOBAL, value);
	}

	public void setHomeMenuVersion(long value) {
		setVersion(KEY_HOME_MENU, value);
	}

	public void setMessageVersion(long value) {
		setVersion(KEY_MESSAGE, value);
	}

	public void setNoteVersion(long value) {
		setVersion(KEY_NOTE, value);
	}

	public void setSwitchVersion(long value) {
		setVersion(KEY_SWITCH, value);
	}

	/**
	 * Null or empty keys are silently ignored; an existing key is overwritten with the new value.
	 */
	public void setVersion(String key, long value) {
		if (TextUtils.isEmpty(key))
			return;

		versionMap.put(key, value);
	}
}
