/*
 * Base of the app's logic errors. Extending IOException lets it pass through methods that declare
 * IOException. Like CSIOException, it keeps the cause in its own field for getCause, but it leaves
 * toString unchanged.
 */
package com.obnonia.cakestudy.exception;

import java.io.IOException;

/**
 * 表示应用程序内的逻辑错误。
 * CakeStudyException的子类都可以直接从底层抛上来，给顶层决定是否继续逻辑如何处理。
 * 在这种情况下需要指定异常信息。警告不同于错误，应该尽量少的使用Exception而是catch块就对Exception即时处理。
 * 
 */
public class CakeStudyException extends IOException {

    private static final long serialVersionUID = 817530991335274094L;
    private Throwable cause;

    public CakeStudyException() {
        super();
    }

    public CakeStudyException(String detailMessage) {
        super(detailMessage);
    }

    public CakeStudyException(String detailMessage, Throwable throwable) {
        this(detailMessage);
        this.cause = throwable;
    }

    public CakeStudyException(Throwable throwable) {
        // A cause-only exception gets the message "cause=" followed by the cause's toString.
        this("cause=" + throwable);
        this.cause = throwable;
    }

    @Override
    public Throwable getCause() {
        return this.cause;
    }

}
