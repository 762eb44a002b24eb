/*
 * One lazily created instance that reports facts about the signed-in user, read from UserLogic on
 * each call.
 */
package com.obnonia.cakestudy.common;

import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.util.StringUtils;

/**
 * 运行时信息
 */
public class UniRuntime {

	private static UniRuntime me;

	public static UniRuntime getInstance() {
		if (me == null) {
			me = new UniRuntime();
		}
		return me;
	}

	/**
	 * 当前登录用户的标识，用作用户缓存目录名；未登录时为"0"
	 */
	public String getLoginUserIdentity() {
		String userId = UserLogic.getInstance().getLoginUserInfo().getUserId();
		// Any id that StringUtils.isEmpty rejects is reported as "0".
		return StringUtils.isEmpty(userId) ? "0" : userId;
	}
}
