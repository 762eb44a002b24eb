/*
 * Narrows ActionAbortedException to an interrupted network request, so catching
 * ActionAbortedException or CakeStudyException also catches it. Every constructor forwards its
 * arguments unchanged.
 */
package com.obnonia.cakestudy.exception;

/**
 * 用于表示一个网络请求被中止了，但是又没有做异常一样的处理。比如用户取消了请求的处理，就可以抛这个异常。
 * 
 */
public class RequestAbortedException extends ActionAbortedException {

    private static final long serialVersionUID = -4264008573161153179L;

    public RequestAbortedException() {
        super();
    }

    public RequestAbortedException(String detailMessage) {
        super(detailMessage);
    }

    public RequestAbortedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public RequestAbortedException(Throwable throwable) {
        super(throwable);
    }

}
