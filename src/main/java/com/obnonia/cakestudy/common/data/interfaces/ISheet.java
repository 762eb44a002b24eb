/*
 * Sheet contract: indexed chapter access, chapter count and total question count.
 */
package com.obnonia.cakestudy.common.data.interfaces;

public interface ISheet {

    public IChapter getChapter(int index);

    public int getChapterCount();

    public int getQuestionCount();

}
