/*
 * Account data for a user: contact details, exam date, expiry time, payment and expiry flags, and
 * a keypoint tree id.
 */
package com.obnonia.cakestudy.common.data;

/**
 * 用户信息
 */
public class User extends BaseData {
	private String email;
	private String examDate;
	private long expireTime;
	private boolean expired;
	private int id;
	private String identity;
	private int keypointTreeId;
	private boolean paid;
	private String phone;
	/**
	 * Starts true, so a user counts as on a supported version until setVersionSupported(false) is
	 * called.
	 */
	private boolean isVersionSupported = true;

	public String getEmail() {
		return email;
	}

	public String getExamDate() {
		return examDate;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public int getId() {
		return id;
	}

	public String getIdentity() {
		return identity;
	}
	
	public int getKeypointTreeId() {
		return keypointTreeId;
	}
	
	public String getPhone() {
		return phone;

	}
	
	public boolean isExpired() {
		return expired;
	}
	
	public boolean isPaid() {
		return paid;
	}

	public boolean isVersionSupported() {
		return isVersionSupported;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setVersionSupported(boolean isVersionSupported) {
		this.isVersionSupported = isVersionSupported;
	}

}
