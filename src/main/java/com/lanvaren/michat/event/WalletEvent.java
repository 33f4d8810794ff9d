/*
 * Delivers an Open SDK BaseResp, as received, to wallet receivers.
 */
package com.lanvaren.michat.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WalletEvent   {

    public WalletEvent(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp resp;
}
