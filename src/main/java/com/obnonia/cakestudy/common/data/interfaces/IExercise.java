/*
 * Defines an exercise with an IdJson id, a sheet, a status, an update time and two completion
 * checks. BaseExercise treats status values above zero, namely FINISH, CANT and WONT, as
 * submitted.
 */
package com.obnonia.cakestudy.common.data.interfaces;

import com.obnonia.cakestudy.json.IdJson;

public interface IExercise extends IdJson {
    public static final int STATUS_NEW = -1;
    public static final int STATUS_NOT_SUBMITTED = 0;
    public static final int STATUS_FINISH = 1;
    public static final int STATUS_CANT = 2;
    public static final int STATUS_WONT = 3;

    public ISheet getSheet();

    public int getStatus();

    public boolean isAllQuestionsDone(int questionCount);

    public boolean isAnyQuestionDone();

    public void setStatus(int status);

    public void setUpdatedTime(long time);
}
