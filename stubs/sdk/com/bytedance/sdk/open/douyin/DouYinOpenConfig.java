/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open.douyin.DouYinOpenConfig), which is not
 * served here.
 */
package com.bytedance.sdk.open.douyin;

public class DouYinOpenConfig {

    public String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
