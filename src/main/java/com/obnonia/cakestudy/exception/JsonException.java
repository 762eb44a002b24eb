/*
 * Wraps a JSON parsing failure as its cause; JsonWrapper throws it from its two String parsers.
 */
package com.obnonia.cakestudy.exception;

/**
 * json 字符串解析失败时抛出此异常.
 * 
 */
public class JsonException extends CakeStudyException {

    private static final long serialVersionUID = 5193378650917350562L;

    public JsonException(Throwable throwable) {
        super(throwable);
    }

}
