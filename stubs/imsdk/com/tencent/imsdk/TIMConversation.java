// Stand-in for Tencent IM's TIMConversation: a conversation with a user or group, with no messages (no IM service here).
package com.tencent.imsdk;

public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }
}
