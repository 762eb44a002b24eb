/*
 * A material item with an id, text content and an array of accessories. The elements are typed as
 * the abstract Accessory, so each one is an instance of a concrete subclass.
 */
package com.obnonia.cakestudy.common.data.question;

import com.obnonia.cakestudy.common.data.BaseData;

public class Material extends BaseData {
    private int id;
    private String content;
    private Accessory[] accessories;

    public Accessory[] getAccessories() {
        return accessories;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public void setAccessories(Accessory[] accessories) {
        this.accessories = accessories;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

}
