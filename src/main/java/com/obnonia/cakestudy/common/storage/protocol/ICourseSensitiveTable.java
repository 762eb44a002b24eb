package com.obnonia.cakestudy.common.storage.protocol;

/**
 * 规定实现表类对于专辑改变的反应
 * 
 */
public interface ICourseSensitiveTable {

	/**
	 * 专辑改变的反应
	 * 
	 * @param courseId
	 *            改变的专辑id
	 */
	public void onCourseUpdate(int courseId);

}
