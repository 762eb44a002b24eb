/*
 * Maps an integer type to a new strategy instance: 1 CommonQuestionStrategy, 2 ErrorBookStrategy,
 * 3 ExerciseBookStrategy, 4 QRCodeQuestionStrategy, 5 ErrorBookStrengthenStrategy, 6
 * QRCodeStrengthenStrategy.
 */
package com.obnonia.cakestudy.module.question;

import com.obnonia.cakestudy.module.errorbook.ErrorBookStrategy;
import com.obnonia.cakestudy.module.errorbook.ErrorBookStrengthenStrategy;
import com.obnonia.cakestudy.module.exercisebook.ExerciseBookStrategy;
import com.obnonia.cakestudy.module.qrcode.QRCodeQuestionStrategy;
import com.obnonia.cakestudy.module.qrcode.QRCodeStrengthenStrategy;

public class QuestionStrategyFactory {
    public static AbsQuestionStrategy createStrategy(int type) {
        AbsQuestionStrategy strategy = null;
        // Any other type matches no case, so the method returns null and callers must check the
        // result.
        switch (type) {
            case 1:
                strategy = new CommonQuestionStrategy();
                break;
            case 2:
                strategy = new ErrorBookStrategy();
                break;
            case 3:
                strategy = new ExerciseBookStrategy();
                break;
            case 4:
                strategy = new QRCodeQuestionStrategy();
                break;
            case 5:
                strategy = new ErrorBookStrengthenStrategy();
                break;
            case 6:
                strategy = new QRCodeStrengthenStrategy();
                break;
        }
        return strategy;
    }
}
