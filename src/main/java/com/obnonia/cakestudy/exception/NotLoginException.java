package com.obnonia.cakestudy.exception;

/**
 * 用户未登录时抛出此异常
 * 
 */
public class NotLoginException extends CakeStudyException {

}
