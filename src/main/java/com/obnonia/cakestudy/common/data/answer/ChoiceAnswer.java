/*
 * Stores a choice answer as a single string, and equality and hashing both use only that string.
 * Two answers with the same choice therefore compare equal and grade as correct through the
 * inherited isCorrect.
 */
package com.obnonia.cakestudy.common.data.answer;

import com.obnonia.cakestudy.util.StringUtils;

public class ChoiceAnswer extends Answer {
    private String choice;

    public ChoiceAnswer() {
        super();
        type = Answer.CHOICE_TYPE;
    }

    public ChoiceAnswer(int[] correctAnswers) {
        this();
    }

    public ChoiceAnswer(String correctAnswer) {
        this();
        choice = correctAnswer;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal to another ChoiceAnswer with the same choice; two null choices are equal.
        if (!(obj instanceof ChoiceAnswer)) {
            return false;
        }
        String other = ((ChoiceAnswer) obj).choice;
        return choice == null ? other == null : choice.equals(other);
    }

    public String getChoice() {
        return choice;
    }

    @Override
    public int hashCode() {
        return choice != null ? choice.hashCode() : 0;
    }

    @Override
    public boolean isDone() {
        // Done only when StringUtils.isBlank reports the stored choice as not blank.
        return !StringUtils.isBlank(this.choice);
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public String toString() {
        return "choice : " + choice;
    }
}
