/*
 * Passes an Open SDK BaseResp through unchanged to its receivers.
 */
package com.lanvaren.michat.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SaiShiEvent  {

    public SaiShiEvent(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp resp;

}
