/*
 * Unchecked exception that carries a caller-supplied message about a bad tree configuration.
 */
package com.obnonia.cakestudy.common.ui.widget.treelistview;

/**
 * 树结构的配置异常
 */
public class TreeConfigurationException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	
	public TreeConfigurationException(String s) {
		super(s);
	}
}
