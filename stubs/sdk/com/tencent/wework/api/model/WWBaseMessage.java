/*
 * Stand-in for the WeWork (企业微信) API (com.tencent.wework.api.model.WWBaseMessage), which is not
 * served here: the sending app's fields every shared message carries.
 */
package com.tencent.wework.api.model;

public abstract class WWBaseMessage extends BaseMessage {

    public String appPkg;
    public String appName;
    public String appId;
    public String agentId;
}
