/*
 * Holds an Open SDK BaseResp unchanged; separate type from WalletEvent.
 */
package com.lanvaren.michat.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WoManWalletEvent {

    public WoManWalletEvent(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp resp;

}
