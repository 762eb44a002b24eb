package com.obnonia.cakestudy.network.api;

/**
 * 返回结果包装类
 */
public class WebRequestResult {

}
