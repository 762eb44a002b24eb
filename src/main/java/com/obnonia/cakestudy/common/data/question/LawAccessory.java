/*
 * Accessory holding two arrays of Law, primary and second, stored by reference. getType always
 * returns LAW_TYPE, ignoring the inherited type field.
 */
package com.obnonia.cakestudy.common.data.question;

public class LawAccessory extends Accessory {
    private Law[] primary;
    private Law[] second;

    public Law[] getPrimary() {
        return primary;
    }

    public Law[] getSecond() {
        return second;
    }

    @Override
    public int getType() {
        return Accessory.LAW_TYPE;
    }

    public void setPrimary(Law[] primary) {
        this.primary = primary;
    }

    public void setSecond(Law[] second) {
        this.second = second;
    }

}
