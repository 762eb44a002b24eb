/*
 * Collects what the user enters while registering: account, nickname, password, a region id stored
 * as city, and a school id. The user type starts as student and cannot be changed through this
 * class.
 */
package com.obnonia.cakestudy.common.data;

/**
 * 注册用户信息
 */
public class UserRegisterInfo extends BaseData {
	private String userAccount;
	private String nickName;
	private String password;
	/**
	 * 城市(地区id)
	 */
	private String city;
	/**
	 * 学校id
	 */
	private String school;
	/**
	 * 用户类型，默认学生：只有选择学生时才打开填写注册信息的界面
	 */
	private UserType userType = UserType.STUDENT;

	/**
	 * Holds the region id, under the name city.
	 */
	public String getCity() {
		return city;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPassword() {
		return password;
	}

	public String getSchool() {
		return school;
	}

	public String getUserAccount() {
		return userAccount;
	}

	/**
	 * There is no setter, so this always returns STUDENT.
	 */
	public UserType getUserType() {
		return userType;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
}
