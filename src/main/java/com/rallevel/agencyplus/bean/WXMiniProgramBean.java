/*
 * Read-only parameters for sharing or opening a mini program. There are ten strings, among them
 * title, description, url, path, imageUrl, agentId, corpId and secret, plus the int
 * miniProgramType, which is 0 when not supplied. Only getters exist, so the values are filled from
 * outside and never changed in this class.
 */
package com.rallevel.agencyplus.bean;

import com.rallevel.agencyplus.common.NoProGuard;

import java.io.Serializable;

/**
 * H5 分享或打开（企业）微信小程序时传来的参数
 */
public class WXMiniProgramBean implements NoProGuard, Serializable {

    private String title;
    private String description;
    private String url;
    private String path;
    private String imageUrl;
    private String userName;
    private String agentId;
    private String corpId;
    private String schema;
    private String secret;
    private int miniProgramType;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getCorpId() {
        return corpId;
    }

    public String getSchema() {
        return schema;
    }

    public String getSecret() {
        return secret;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }
}
