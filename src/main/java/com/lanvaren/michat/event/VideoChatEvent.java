/*
 * Wraps an Open SDK BaseResp for video-chat receivers, unmodified.
 */
package com.lanvaren.michat.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class VideoChatEvent {

    public VideoChatEvent(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp resp;
}
