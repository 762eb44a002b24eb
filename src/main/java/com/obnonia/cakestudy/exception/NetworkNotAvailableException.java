/*
 * Signals a missing network connection as an ApiException; its only constructor passes no
 * arguments.
 */
package com.obnonia.cakestudy.exception;

/**
 * 当网络没连接时抛出这个异常
 * 
 */
public class NetworkNotAvailableException extends ApiException {

    private static final long serialVersionUID = 1549760904213458628L;

    public NetworkNotAvailableException() {
        super();
    }
}
