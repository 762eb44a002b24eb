/*
 * Exposes a form's parameters as a list of name-value pairs.
 */
package com.obnonia.cakestudy.network.form;

import java.util.List;

import org.apache.http.NameValuePair;

public interface IForm {

	/**
	 * List params
	 */
	public List<NameValuePair> listParams();

}
