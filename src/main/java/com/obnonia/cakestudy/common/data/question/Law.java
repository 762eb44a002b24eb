/*
 * An id and description with getters only; this class declares no setters or constructors.
 */
package com.obnonia.cakestudy.common.data.question;

import com.obnonia.cakestudy.common.data.BaseData;

public class Law extends BaseData {
    private int id;
    private String desc;

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }
}
