/*
 * Wraps an Open SDK BaseResp, kept unchanged for receivers to inspect.
 */
package com.lanvaren.michat.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class HuiYuanEvent {

    public HuiYuanEvent(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp resp;
}
