/*
 * Declares no data fields, so instances carry no state beyond their type.
 */
package com.obnonia.cakestudy.model;

import java.io.Serializable;

/**秘卷模型*/
public class PaperModel implements Serializable {

	private static final long serialVersionUID = -2310006635629486879L;

}
