package com.obnonia.cakestudy.network.api;

import com.obnonia.cakestudy.base.BaseActivity;

/**
 * 请求的根结点
 */
public interface IRequest {
    /**
     * @param activity
     *            活动上下文
     */
    public void call(BaseActivity activity);
}
