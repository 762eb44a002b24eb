/*
 * Holds free text for a rich-text answer; isDone always returns false, so a UserAnswer holding one
 * never counts as done.
 */
package com.obnonia.cakestudy.common.data.answer;

public class RichTextAnswer extends Answer {
    private String answer;

    public RichTextAnswer() {
        type = Answer.RICH_TEXT_TYPE;
    }

    public String getAnswer() {
        return answer;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

}
