/*
 * Carries the parameters for loading or sharing a web page from the React Native bridge into
 * RNWebView. A bean is filled in one of two ways. The share path uses one of the multi-argument
 * constructors. The load path uses the URL-only constructor followed by setRNParams. Fields that
 * the chosen path does not set keep Java defaults: null for strings, false for loadSharetag and 0
 * for the ints. After construction, setRNParams is the only setter, so the share fields cannot
 * change once the bean is built.
 */
package com.rallevel.agencyplus.mvp.web;

public class WebParamsBean {

    /**
     * Every constructor sets this field. It is the only field shared by the load and share paths.
     */
    private String loadurl;
    private String loadTitle;
    private String loadContent;
    private String loadImagurl;
    private String shareUrl;
    private String shareTitle;
    private String shareArticleId;
    private String cmsContentId;
    /**
     * This field stays false unless the 9- or 12-argument constructor is used.
     */
    private boolean loadSharetag;
    /**
     * agentId, corpId and schema are set only by the 12-argument constructor. With any other
     * constructor they stay null.
     */
    private String agentId;
    private String corpId;
    private String schema;

    /**
     * Only setRNParams sets this group, and it sets all seven fields together.
     */
    private String indexUrl;
    private String loginUrl;
    private String logo;
    private String name;
    /**
     * The int fields default to 0 when setRNParams is never called. WuWebViewManager passes -1
     * when a key is missing, so 0 means "not set through the bridge" and -1 means "key absent".
     */
    private int platformId;
    private int type;
    private int voidFlag;

    /**
     * Overwrites all seven RN fields in one call. A second call replaces every one of them,
     * including any that were set earlier.
     */
    public void setRNParams(String indexUrl, String loginUrl, String logo, String name, int platformId, int type, int voidFlag) {
        this.indexUrl = indexUrl;
        this.loginUrl = loginUrl;
        this.logo = logo;
        this.name = name;
        this.platformId = platformId;
        this.type = type;
        this.voidFlag = voidFlag;
    }


    /**
     * Used by the load and loadDelay commands, which then call setRNParams. The bean holds only
     * the URL until setRNParams runs.
     */
    public WebParamsBean(String url) {
        this.loadurl = url;
    }

    /**
     * Used by sharePress. Arguments are matched by position, so callers must keep this exact order
     * of ten strings around the boolean.
     */
    public WebParamsBean(String loadurl, String loadTitle, String loadContent, String loadImagurl,
                         String shareUrl, String shareTitle, String shareArticleId,
                         String cmsContentId, boolean loadSharetag,
                         String agentId, String corpId, String schema) {
        this.loadurl = loadurl;
        this.loadTitle = loadTitle;
        this.loadContent = loadContent;
        this.loadImagurl = loadImagurl;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareArticleId = shareArticleId;
        this.cmsContentId = cmsContentId;
        this.loadSharetag = loadSharetag;

        this.agentId = agentId;
        this.corpId = corpId;
        this.schema = schema;
    }

    /**
     * Same as the 12-argument form except that agentId, corpId and schema stay null.
     */
    public WebParamsBean(String loadurl, String loadTitle, String loadContent, String loadImagurl,
                         String shareUrl, String shareTitle, String shareArticleId,
                         String cmsContentId, boolean loadSharetag) {
        this.loadurl = loadurl;
        this.loadTitle = loadTitle;
        this.loadContent = loadContent;
        this.loadImagurl = loadImagurl;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareArticleId = shareArticleId;
        this.cmsContentId = cmsContentId;
        this.loadSharetag = loadSharetag;
    }

    /**
     * loadSharetag stays false here.
     */
    public WebParamsBean(String loadurl, String loadTitle, String loadContent, String loadImagurl, String shareUrl, String shareTitle, String shareArticleId, String cmsContentId) {
        this.loadurl = loadurl;
        this.loadTitle = loadTitle;
        this.loadContent = loadContent;
        this.loadImagurl = loadImagurl;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareArticleId = shareArticleId;
        this.cmsContentId = cmsContentId;
    }

    public String getLoadurl() {
        return loadurl;
    }

    public String getLoadTitle() {
        return loadTitle;
    }

    public String getLoadImagurl() {
        return loadImagurl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareArticleId() {
        return shareArticleId;
    }

    public String getCmsContentId() {
        return cmsContentId;
    }

    public boolean isLoadSharetag() {
        return loadSharetag;
    }

    public String getLoadContent() {
        return loadContent;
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


    public String getIndexUrl() {
        return indexUrl;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public int getPlatformId() {
        return platformId;
    }

    public int getType() {
        return type;
    }

    public int getVoidFlag() {
        return voidFlag;
    }

    /**
     * Every field is printed, and the int fields are quoted like strings. For example, an unset
     * platform prints as platformId='0', and a missing bridge key prints as platformId='-1'.
     */
    @Override
    public String toString() {
        return "WebParamsBean{" +
                "loadurl='" + loadurl + '\'' +
                ", loadTitle='" + loadTitle + '\'' +
                ", loadContent='" + loadContent + '\'' +
                ", loadImagurl='" + loadImagurl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareArticleId='" + shareArticleId + '\'' +
                ", cmsContentId='" + cmsContentId + '\'' +
                ", loadSharetag=" + loadSharetag +
                ", agentId='" + agentId + '\'' +
                ", corpId='" + corpId + '\'' +
                ", schema='" + schema + '\'' +
                ", indexUrl='" + indexUrl + '\'' +
                ", loginUrl='" + loginUrl + '\'' +
                ", logo='" + logo + '\'' +
                ", name='" + name + '\'' +
                ", platformId='" + platformId + '\'' +
                ", type='" + type + '\'' +
                ", voidFlag='" + voidFlag + '\'' +
                '}';
    }
}
