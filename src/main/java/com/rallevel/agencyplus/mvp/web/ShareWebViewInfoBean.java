/*
 * Carries the share payload that an H5 page sends to the app, as private fields with getters only
 * and a toString that lists every field. It is Serializable, so an instance can be passed whole.
 * WebViewActivity.shareWebViewInfo forwards a non-null instance unchanged inside a
 * ShowShareDialogEvent and does not read any of its fields itself.
 */
package com.rallevel.agencyplus.mvp.web;

import com.rallevel.agencyplus.common.NoProGuard;

import com.rallevel.agencyplus.bean.WXMiniProgramBean;

import java.io.Serializable;

/**
 * H5 调用 App 分享时传来的数据（miniParams 为小程序分享参数，可为空）
 */
public class ShareWebViewInfoBean implements NoProGuard, Serializable {

    /**
     * The int fields (type, localFlag, tabIndex) are 0 and the boolean fields are false whenever
     * they are never assigned, so a missing value cannot be told apart from an explicit 0 or
     * false.
     */
    private int type;
    private String title;
    private String url;
    private String content;
    private String shareTitle;
    private String imageUrl;
    private String shareUrl;
    private boolean shareTag;
    private String cmsContentId;
    private String shareArticleId;
    private boolean showTitle;
    private String userName;
    private int localFlag;
    private String shopId;
    private String buildId;
    private String buildName;
    private int tabIndex;
    private boolean hasVideo;
    private boolean otherShopArticle;
    /**
     * Held as a nested bean, so reading its parts needs a null check on getMiniParams first.
     */
    private WXMiniProgramBean miniParams;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isShareTag() {
        return shareTag;
    }

    public String getCmsContentId() {
        return cmsContentId;
    }

    public String getShareArticleId() {
        return shareArticleId;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public String getUserName() {
        return userName;
    }

    public int getLocalFlag() {
        return localFlag;
    }

    public String getShopId() {
        return shopId;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getBuildName() {
        return buildName;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public boolean isOtherShopArticle() {
        return otherShopArticle;
    }

    public WXMiniProgramBean getMiniParams() {
        return miniParams;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null inside the quotes, so
        // title='null' looks the same whether title is null or holds the literal text "null".
        // miniParams is printed through its own toString, or as null when absent.
        return "ShareWebViewInfoBean{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", content='" + content + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareTag=" + shareTag +
                ", cmsContentId='" + cmsContentId + '\'' +
                ", shareArticleId='" + shareArticleId + '\'' +
                ", showTitle=" + showTitle +
                ", userName='" + userName + '\'' +
                ", localFlag=" + localFlag +
                ", shopId='" + shopId + '\'' +
                ", buildId='" + buildId + '\'' +
                ", buildName='" + buildName + '\'' +
                ", tabIndex=" + tabIndex +
                ", hasVideo=" + hasVideo +
                ", otherShopArticle=" + otherShopArticle +
                ", miniParams=" + miniParams +
                '}';
    }
}
