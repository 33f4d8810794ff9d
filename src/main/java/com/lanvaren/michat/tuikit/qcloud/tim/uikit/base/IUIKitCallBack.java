package com.lanvaren.michat.tuikit.qcloud.tim.uikit.base;

/**
 * Result of a chat kit call.
 */
public interface IUIKitCallBack {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
