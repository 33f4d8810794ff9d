/*
 * Holds an Open SDK BaseResp as given, for login-payment receivers.
 */
package com.lanvaren.michat.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class LoginPayEvent   {

    public LoginPayEvent(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp resp;

}
