/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.V2TIMConversation), which is not served
 * here: one conversation of the signed-in user.
 */
package com.tencent.imsdk.v2;

public class V2TIMConversation {
}
