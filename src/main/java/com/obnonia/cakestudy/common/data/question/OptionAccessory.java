/*
 * Accessory holding an array of option strings. The constructor stores OPTION_TYPE, and getType
 * returns it regardless of later setType calls.
 */
package com.obnonia.cakestudy.common.data.question;

public class OptionAccessory extends Accessory {
    private String[] options;

    public OptionAccessory() {
        setType(Accessory.OPTION_TYPE);
    }

    public String[] getOptions() {
        return options;
    }

    @Override
    public int getType() {
        return Accessory.OPTION_TYPE;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

}
