/*
 * An IOException meant as the final network error handed to users. The cause is kept in its own
 * field, which getCause returns and toString appends after "cause by". Constructors without a
 * cause leave that field null.
 */
package com.obnonia.cakestudy.exception;

import java.io.IOException;

/**
 * 用于取代 {@link IOException} 的类.
 * 
 * 此类为用户直接抛出的网络异常类,也就是说抛给用户的最终异常应该是这个异常
 * 
 */
public class CSIOException extends IOException {

    private static final long serialVersionUID = 3840443178991299191L;
    private Throwable cause;

    public CSIOException() {
        super();
    }

    public CSIOException(String detailMessage) {
        super(detailMessage);
    }

    public CSIOException(String detailMessage, Throwable throwable) {
        this(detailMessage);
        this.cause = throwable;
    }

    public CSIOException(Throwable throwable) {
        // The message becomes "cause=" plus the cause's toString, for example
        // "cause=java.net.SocketTimeoutException".
        this("cause=" + throwable);
        this.cause = throwable;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }

    @Override
    public String toString() {
        return super.toString() + " \ncause by " + cause;
    }

}
