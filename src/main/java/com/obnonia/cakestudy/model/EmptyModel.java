/*
 * Declares a serializable type with no fields and a fixed serialVersionUID.
 */
package com.obnonia.cakestudy.model;

import java.io.Serializable;

/**
 * 空数据模型 可序列化
 * 
 *
 */
public class EmptyModel implements Serializable {

	private static final long serialVersionUID = -6820041968405349939L;

}
