// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a value callback with upload progress.
// The stand-in sends nothing over a network, so onProgress is never called.
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {

    void onProgress(int progress);
}
