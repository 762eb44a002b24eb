/*
 * Carries app update info: change log, current and minimum version strings, a url, and two flags.
 */
package com.obnonia.cakestudy.common.data;

/**
 * 版本信息
 *
 */

public class VersionInfo extends BaseData {
	/** 当前版本更新日志 */
	private String changeLog;
	/** 服务器版本号 */
	private String currentVersion;
	/** 当前应用最小版本 */
	private String minVersion;
	private String url;

	/**
	 * The defaults mean no new version and a supported client until the setters change them.
	 */
	private boolean hasNewVersion = false;
	private boolean isSupported = true;
	
	public String getChangeLog() {
		return changeLog;
	}
	
	public String getCurrentVersion() {
		return currentVersion;
	}
	
	public String getMinVersion() {
		return minVersion;
	}
	
	public String getUrl() {
		return url;
	}
	
	public boolean hasNewVersion() {
		return hasNewVersion;
	}
	
	public boolean isSupported() {
		return isSupported;
	}
	
	public void setChangeLog(String changeLog) {
		this.changeLog = changeLog;
	}
	
	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}
	
	public void setHasNewVersion(boolean hasNewVersion) {
		this.hasNewVersion = hasNewVersion;
	}
	
	public void setMinVersion(String minVersion) {
		this.minVersion = minVersion;
	}
	

	public void setSupported(boolean isSupported) {
		this.isSupported = isSupported;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
}
