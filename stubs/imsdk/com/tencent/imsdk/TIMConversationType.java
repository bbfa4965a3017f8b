// Stand-in for Tencent IM's TIMConversationType: the kinds of conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C,
    Group
}
