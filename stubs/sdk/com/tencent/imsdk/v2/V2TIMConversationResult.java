/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.V2TIMConversationResult), which is not
 * served here: one page of the conversation list.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversationResult {

    private final List<V2TIMConversation> conversationList = new ArrayList<>();

    public List<V2TIMConversation> getConversationList() {
        return conversationList;
    }
}
