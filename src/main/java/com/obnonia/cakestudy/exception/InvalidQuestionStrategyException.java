/*
 * Checked exception, outside the IOException hierarchy, that carries only a message.
 */
package com.obnonia.cakestudy.exception;

public class InvalidQuestionStrategyException extends Exception {

    public InvalidQuestionStrategyException(String string) {
        super(string);
    }    
}
