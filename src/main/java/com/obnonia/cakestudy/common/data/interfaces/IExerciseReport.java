/*
 * Marker type for an exercise report, adding nothing beyond IdJson.
 */
package com.obnonia.cakestudy.common.data.interfaces;

import com.obnonia.cakestudy.json.IdJson;

public interface IExerciseReport extends IdJson {

}
