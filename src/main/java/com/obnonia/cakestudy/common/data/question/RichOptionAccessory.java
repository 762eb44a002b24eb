/*
 * An Accessory holding rich option strings, whose type is set to RICH_OPTION_TYPE in the
 * constructor. getType always reports RICH_OPTION_TYPE, even after a later setType call with
 * another value.
 */
package com.obnonia.cakestudy.common.data.question;

public class RichOptionAccessory extends Accessory {
	private String[] options;

	public RichOptionAccessory() {
		setType(Accessory.RICH_OPTION_TYPE);
	}

	public String[] getOptions() {
		return options;
	}

	@Override
	public int getType() {
		return Accessory.RICH_OPTION_TYPE;
	}


	public void setOptions(String[] options) {
		this.options = options;
	}
}
