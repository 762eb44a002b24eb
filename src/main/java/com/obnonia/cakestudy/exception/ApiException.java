/*
 * Defines the network-call exception and its response-decoding subtype. The no-argument and decode
 * constructors both end in the message constructor, while the Throwable constructor passes the
 * given cause up unchanged.
 */
package com.obnonia.cakestudy.exception;

/**
 * 网络接口调用失败时抛出此异常.
 * 
 * 调用者常用 getCause().getMessage() 提示用户, 所以没有原因的异常也带上一个与自身消息相同的原因.
 * 
 */
public class ApiException extends CakeStudyException {

    private static final long serialVersionUID = -2384717034569190247L;

    public ApiException() {
        this("网络请求失败");
    }

    public ApiException(String detailMessage) {
        super(detailMessage, new Exception(detailMessage));
    }

    public ApiException(Throwable throwable) {
        super(throwable);
    }

    /**
     * 服务器返回的数据无法解析时抛出此异常
     */
    public static class DecodeResponseException extends ApiException {

        private static final long serialVersionUID = 6071318735629183562L;

        public DecodeResponseException() {
            super("返回的数据格式错误");
        }
    }

}
