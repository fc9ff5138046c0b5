/*
 * Stand-in for the WeWork (企业微信) API (com.tencent.wework.api.model.WWMediaImage), which is not
 * served here.
 */
package com.tencent.wework.api.model;

public class WWMediaImage extends WWBaseMessage {

    public String fileName;
    public String filePath;
}
