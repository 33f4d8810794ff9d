// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the text of the offline push sent with an
// invitation. There is no push service here, so it is only kept.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {

    private String desc;

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
