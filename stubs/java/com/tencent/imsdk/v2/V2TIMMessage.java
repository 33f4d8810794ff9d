// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a C2C text message. Sender and receiver
// each keep their own copy; isSelf tells which side a copy belongs to.
package com.tencent.imsdk.v2;

public class V2TIMMessage {

    private static long lastSeq;

    // Send order across the process; orders histories and conversations within one second.
    final long seq;
    private final String sender;
    private final long timestamp;
    private final boolean self;
    private final V2TIMTextElem textElem;

    V2TIMMessage(String sender, String text) {
        seq = ++lastSeq;
        this.sender = sender;
        timestamp = System.currentTimeMillis() / 1000;
        self = true;
        textElem = new V2TIMTextElem(text);
    }

    /** The receiver's copy of a sent message. */
    V2TIMMessage(V2TIMMessage sent) {
        seq = sent.seq;
        sender = sent.sender;
        timestamp = sent.timestamp;
        self = false;
        textElem = sent.textElem;
    }

    public String getSender() {
        return sender;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return self;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }
}
