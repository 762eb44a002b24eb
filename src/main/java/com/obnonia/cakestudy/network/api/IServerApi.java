/*
 * Declares starting a server call with an activity and cancelling it, each reporting success as a
 * boolean.
 */
package com.obnonia.cakestudy.network.api;

import com.obnonia.cakestudy.base.BaseActivity;

/**
 * 服务端api接口的根结点
 */
public interface IServerApi<RESULT> {
    public boolean call(BaseActivity activity);

    public boolean cancel();
}
