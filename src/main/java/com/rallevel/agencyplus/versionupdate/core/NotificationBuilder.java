/*
 * Holds the small-icon resource id that VersionService puts on the download-progress notification;
 * create() and the chaining setter build one in a single expression.
 */
package com.rallevel.agencyplus.versionupdate.core;

/**
 * desc   : 下载通知栏设置
 */

public class NotificationBuilder {

    private int icon;

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    public int getIcon() {
        return icon;
    }

    public NotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }
}
