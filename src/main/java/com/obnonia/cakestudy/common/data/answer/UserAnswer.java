/*
 * Records one user's response to a question: the question id and index, the Answer object, time
 * spent and a bit flag. The three-argument constructor picks an empty Answer subclass from the
 * type code, using AnswerUtils checks in this order: choice, rich text, blank filling, otherwise
 * UnknownTypeAnswer. isDone delegates to that answer and is false when it is null.
 */
package com.obnonia.cakestudy.common.data.answer;

import com.obnonia.cakestudy.common.data.BaseData;
import com.obnonia.cakestudy.common.data.IUserAnswer;
import com.obnonia.cakestudy.util.AnswerUtils;

public class UserAnswer extends BaseData implements IUserAnswer {
    private static final int FLAG_OVERTIME = 0x0002;
    private int questionId;
    private int questionIndex;
    private Answer answer;
    private int time;
    private int flag;

    public UserAnswer() {
    }

    public UserAnswer(int type, int questionId, int questionIndex) {
        this.questionId = questionId;
        this.questionIndex = questionIndex;
        if (AnswerUtils.isChoiceType(type)) {
            this.answer = new ChoiceAnswer();
        } else if (AnswerUtils.isRichTextType(type)) {
            this.answer = new RichTextAnswer();
        } else if (AnswerUtils.isBlankFillingType(type)) {
            this.answer = new BlankFillingAnswer();
        } else {
            this.answer = new Answer.UnknownTypeAnswer();
        }
    }

    public UserAnswer(UserAnswer userAnswer) {
        this.questionId = userAnswer.getQuestionId();
        // The copy refers to the same Answer instance as the source, so edits to that answer show
        // through both objects.
        this.answer = userAnswer.getAnswer();
    }

    public Answer getAnswer() {
        return answer;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public int getTime() {
        return time;
    }

    public boolean isDone() {
        return answer != null && answer.isDone();
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    public void setOverTime(boolean overtime) {
        // Changes only the overtime bit: with flag 0x0001, true gives 0x0003 and false leaves
        // 0x0001.
        flag = overtime ? flag | FLAG_OVERTIME : flag & ~FLAG_OVERTIME;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public void setTime(int time) {
        this.time = time;
    }

}
