/*
 * Marker type for a question, adding nothing beyond IdJson.
 */
package com.obnonia.cakestudy.common.data.interfaces;

import com.obnonia.cakestudy.json.IdJson;

public interface IQuestion extends IdJson {

}
