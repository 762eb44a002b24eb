/*
 * Accessory holding a label string and its content string.
 */
package com.obnonia.cakestudy.common.data.question;

public class LabelContentAccessory extends Accessory {
    public static final int TYPE = Accessory.LABELCONTENT_TYPE;
    private String label;
    private String content;

    public LabelContentAccessory() {

    }

    public LabelContentAccessory(String label, String content) {
        this.label = label;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int getType() {
        // Reports the fixed LABELCONTENT_TYPE through TYPE, whatever the inherited type field
        // holds, since setType changes only that field.
        return TYPE;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
