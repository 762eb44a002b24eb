/*
 * Describes one chapter with name, description, time, score, question count and an int array of
 * optionals, each with a getter and setter. The name and question count also serve IChapter.
 */
package com.obnonia.cakestudy.common.data.question;

import com.obnonia.cakestudy.common.data.BaseData;
import com.obnonia.cakestudy.common.data.interfaces.IChapter;

public class Chapter extends BaseData implements IChapter {
    private String name;
    private String desc;
    private int time;
    private int score;
    private int questionCount;
    private int[] optionals;

    public Chapter() {
    }

    /**
     * Copies name, desc, time, score and questionCount from target. All of these are strings or
     * ints, so the two objects share no mutable state through them.
     */
    public Chapter(Chapter target) {
        name = target.name;
        desc = target.desc;
        time = target.time;
        score = target.score;
        questionCount = target.questionCount;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns the stored array itself, so changes made through it show in this chapter.
     */
    public int[] getOptionals() {
        return optionals;
    }

    @Override
    public int getQuestionCount() {
        return questionCount;
    }

    public int getScore() {
        return score;
    }

    public int getTime() {
        return time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptionals(int[] optionals) {
        this.optionals = optionals;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Lists the five scalar fields in brackets, e.g. Chapter [name=A, desc=null, time=0,
        // score=0, questionCount=3].
        StringBuilder builder = new StringBuilder();
        builder.append("Chapter [name=").append(name).append(", desc=").append(desc).append(", time=").append(time)
                .append(", score=").append(score).append(", questionCount=").append(questionCount).append("]");
        return builder.toString();
    }

}
