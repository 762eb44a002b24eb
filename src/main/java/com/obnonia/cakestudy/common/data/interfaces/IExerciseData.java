/*
 * Exercise-related data carrying an IdJson id plus an exercise id.
 */
package com.obnonia.cakestudy.common.data.interfaces;

import com.obnonia.cakestudy.json.IdJson;

public interface IExerciseData extends IdJson {

    public int getExerciseId();

}
