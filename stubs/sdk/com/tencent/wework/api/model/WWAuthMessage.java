/*
 * Stand-in for the WeWork (企业微信) API (com.tencent.wework.api.model.WWAuthMessage), which is not
 * served here: only its response type, which callers test for.
 */
package com.tencent.wework.api.model;

public class WWAuthMessage {

    public static class Resp extends BaseMessage {
    }
}
