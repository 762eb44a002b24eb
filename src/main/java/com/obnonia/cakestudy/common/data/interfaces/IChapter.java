/*
 * Read access to a chapter's name and its number of questions.
 */
package com.obnonia.cakestudy.common.data.interfaces;

public interface IChapter {
    public String getName();

    public int getQuestionCount();

}
