/*
 * Holds the signed-in user's details: server fields such as id, access token, school and region,
 * plus a grade and a current subject. AppConfig reads getGrade to choose the subject. UniRuntime
 * reads getUserId as the user's cache folder name. The class only stores values; it has no logic
 * of its own.
 */
package com.obnonia.cakestudy.common.data;

import com.obnonia.cakestudy.model.SubjectModel;

/**
 * 登录用户信息，登录时由服务器返回，以JSON保存在本地配置档
 */
public class UserLoginInfo extends BaseData {
	// 服务器返回的字段：id, access_token, mobile, name, schoolid/schoolname, regionid, regionname,
	// provinceid, provincename, email, tp, sclass
	private String userId;
	/**
	 * Set from the login response together with the other server fields.
	 */
	private String accessToken;
	private String mobile;
	private String name;
	private School school;
	private String regionId;
	private String regionName;
	private String provinceId;
	private String provinceName;
	private String email;
	/**
	 * 用户类型，见UserType
	 */
	private String tp;
	/**
	 * 班级
	 */
	private String gradeClass;
	/**
	 * 年级：0未选择，1初中，2高中。在本地选择，服务器不返回
	 */
	private int grade;
	/**
	 * AppConfig.getCurrentSubject builds its subject from grade alone and does not read this
	 * field.
	 */
	private SubjectModel currentSubject;

	public String getAccessToken() {
		return accessToken;
	}

	public SubjectModel getCurrentSubject() {
		return currentSubject;
	}

	/**
	 * AppConfig treats every value other than 1 as senior-high mathematics, including 0 (no grade
	 * chosen) and 2.
	 */
	public int getGrade() {
		return grade;
	}

	public String getGradeClass() {
		return gradeClass;
	}

	public String getName() {
		return name;
	}

	public String getRegionId() {
		return regionId;
	}

	public School getSchool() {
		return school;
	}

	/**
	 * UniRuntime uses this as the folder name, replacing an empty value with "0".
	 */
	public String getUserId() {
		return userId;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setCurrentSubject(SubjectModel currentSubject) {
		this.currentSubject = currentSubject;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setGradeClass(String gradeClass) {
		this.gradeClass = gradeClass;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public void setSchool(School school) {
		this.school = school;
	}

	public void setTp(String tp) {
		this.tp = tp;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
