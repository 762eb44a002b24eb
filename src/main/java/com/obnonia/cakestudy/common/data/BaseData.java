/*
 * Base for the data classes here: isValid always returns true, and writeJson serializes the object
 * through JsonWrapper.toJson.
 */
package com.obnonia.cakestudy.common.data;

import com.obnonia.cakestudy.json.IJsonable;
import com.obnonia.cakestudy.json.JsonWrapper;

/**
 *   基础信息封装
 */
public class BaseData implements IJsonable {
	/**
	 * 当前数据是否可用
	 */
	public boolean isValid(){
		return true;
	}
	@Override
	public String writeJson() {
		return JsonWrapper.toJson(this); 
	}
}
