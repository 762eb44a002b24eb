/*
 * Signals a deliberately stopped action through the CakeStudyException hierarchy, so callers can
 * catch it apart from real failures. Each constructor passes its arguments straight to the
 * parent's matching form.
 */
package com.obnonia.cakestudy.exception;

/**
 * 用于表示一个 Action 被中止了，但是又没有做异常一样的处理。比如用户取消了即时响应的处理，就可以抛这个异常。
 * 
 */
public class ActionAbortedException extends CakeStudyException {

    private static final long serialVersionUID = 420102450876449701L;

    public ActionAbortedException() {
        super();
    }

    public ActionAbortedException(String detailMessage) {
        super(detailMessage);
    }

    public ActionAbortedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ActionAbortedException(Throwable throwable) {
        super(throwable);
    }

}
