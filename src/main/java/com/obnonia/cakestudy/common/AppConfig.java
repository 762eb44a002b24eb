package com.obnonia.cakestudy.common;

import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.SubjectModel;

/**
 * 应用配置
 */
public class AppConfig {

	/**
	 * 当前学科：初中年级(1)为初中数学，其他为高中数学，与GradeSelectionActivity选择的一致。
	 * A new object on every call, because callers change the subject they get.
	 */
	public static SubjectModel getCurrentSubject() {
		SubjectModel subject = new SubjectModel();
		if (UserLogic.getInstance().getLoginUserInfo().getGrade() == 1) {
			subject.setId("005011");
			subject.setName("初中数学");
		} else {
			subject.setId("005002");
			subject.setName("高中数学");
		}
		return subject;
	}
}
