/*
 * Holds a single page identifier, exposed both as a public field and through a getter and setter.
 */
package com.rallevel.agencyplus.module.bean;

/**
 * @desc 跳转页面bean
 */

public class LoadPageBean {
    public String pageId;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
