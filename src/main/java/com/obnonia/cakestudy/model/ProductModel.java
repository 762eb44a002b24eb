/*
 * Product record that PayActivity receives whole as an intent extra. canuse and subject are
 * Strings, so checks on them compare text rather than numbers.
 */
package com.obnonia.cakestudy.model;

import java.io.Serializable;

/**产品模型, canuse 为 "1" 时表示可用(已购买)*/
public class ProductModel implements Serializable {

	private static final long serialVersionUID = 2132119618617863593L;

	private String id;
	private String name;
	private String canuse;
	private String subject;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCanuse() {
		return canuse;
	}

	public String getSubject() {
		return subject;
	}

}
