/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.V2TIMManager), which is not served here:
 * plain; it hands out the conversation manager.
 */
package com.tencent.imsdk.v2;

public class V2TIMManager {

    private static V2TIMConversationManager sConversationManager;

    public static synchronized V2TIMConversationManager getConversationManager() {
        if (sConversationManager == null) {
            sConversationManager = new V2TIMConversationManager();
        }
        return sConversationManager;
    }
}
