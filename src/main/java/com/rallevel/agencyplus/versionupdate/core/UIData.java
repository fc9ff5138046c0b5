/*
 * Carries what the update dialog shows (title, version and release notes) plus the URL that
 * VersionService downloads the APK from. create() and the chaining setters let a bundle be built
 * in one expression.
 */
package com.rallevel.agencyplus.versionupdate.core;

/**
 * desc   : 更新对话框显示的内容以及下载地址
 */

public class UIData {

    // No caller sets a title, so every bundle shows the default one.
    private String title = "发现新版本";
    private String content;
    private String version;
    private String downloadUrl;

    public static UIData create() {
        return new UIData();
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public UIData setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Read by VersionService once the user has confirmed and granted storage permission; of this
     * bundle, only this field is used by the download itself.
     */
    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }
}
