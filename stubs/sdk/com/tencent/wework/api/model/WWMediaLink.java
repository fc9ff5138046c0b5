/*
 * Stand-in for the WeWork (企业微信) API (com.tencent.wework.api.model.WWMediaLink), which is not
 * served here.
 */
package com.tencent.wework.api.model;

public class WWMediaLink extends WWBaseMessage {

    public String thumbUrl;
    public String webpageUrl;
    public String title;
    public String description;
}
