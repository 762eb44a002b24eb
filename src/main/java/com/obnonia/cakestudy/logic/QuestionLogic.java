/*
 * Declares a BaseLogic subtype holding a private static field of its own type.
 */
package com.obnonia.cakestudy.logic;

import com.obnonia.cakestudy.logic.base.BaseLogic;

public class QuestionLogic extends BaseLogic {
    private static QuestionLogic me;
}
