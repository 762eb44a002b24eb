/*
 * Integer codes for messages in the barcode scanning flow. The 1xx values report preview and
 * decode results, and the 2xx values tell the decoding thread to decode or to quit.
 */
package com.tallalix.zxing.common;

public final class Const {

	/**
	 * 启动预览
	 */
	public static final int MSG_RESTART_PREVIEW = 100;
	
	/**
	 * 解码成功
	 */
	public static final int MSG_DECODE_SUCCEEDED = 101;
	
	/**	
	 * 解码失败
	 */
	public static final int MSG_DECODE_FAILED = 102;
	
	/**
	 * 返回解码结果
	 */
	public static final int MSG_RETURN_SCAN_RESULT = 103;
	
	/**
	 * 开始解码
	 */
	public static final int DECODE = 200;
	
	/**
	 * 结束线程解码
	 */
	public static final int QUIT  = 201;

}
