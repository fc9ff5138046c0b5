/*
 * Stand-in for the WeWork (企业微信) API (com.tencent.wework.api.model.WWSimpleRespMessage), which
 * is not served here.
 */
package com.tencent.wework.api.model;

public class WWSimpleRespMessage extends BaseMessage {
}
