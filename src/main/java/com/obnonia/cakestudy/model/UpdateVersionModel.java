/*
 * One server version entry; UpdateManager compares versioncode with the installed app's version
 * code and downloads url.
 */
package com.obnonia.cakestudy.model;

/**版本更新模型*/
public class UpdateVersionModel {

	private int versioncode;
	private String versionname;
	private String url;

	public int getVersioncode() {
		return versioncode;
	}

	public String getVersionname() {
		return versionname;
	}

	public String getUrl() {
		return url;
	}

}
