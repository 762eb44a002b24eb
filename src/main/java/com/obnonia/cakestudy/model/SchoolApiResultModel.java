package com.obnonia.cakestudy.model;

import java.util.List;

/**学校搜索列表读取模型*/
public class SchoolApiResultModel {

	/*	pageindex		否		int	否	1	1	分页页数
	schools		是		否	true	1	结果信息列表*/
	
	private int pageindex;
	/**
	 * This holder is not Serializable, so unlike the other list models it cannot be put in Intent
	 * extras as is.
	 */
	private List<SchoolInfoModel> schools;
	public int getPageindex() {
		return pageindex;
	}
	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}
	public List<SchoolInfoModel> getSchools() {
		return schools;
	}
	public void setSchools(List<SchoolInfoModel> schools) {
		this.schools = schools;
	}
	
 
}
