/*
 * A read-only pair of page title and URL, with getters only.
 */
package com.rallevel.agencyplus.module.bean;

/**
 * H5 打开其他页面时传入的标题和地址
 */
public class OtherWebBean {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
