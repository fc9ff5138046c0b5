/*
 * Stand-in for the WeWork (企业微信) API (com.tencent.wework.api.model.WWMediaMiniProgram), which
 * is not served here.
 */
package com.tencent.wework.api.model;

public class WWMediaMiniProgram extends WWBaseMessage {

    public String schema;
    public String username;
    public String title;
    public String description;
    public String path;
    public String webpageUrl;
    public int miniProgramType;
    public byte[] hdImageData;
}
