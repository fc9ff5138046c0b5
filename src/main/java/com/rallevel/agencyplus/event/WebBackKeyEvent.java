/*
 * Pairs a page-type code with a WebView. Each web fragment here posts one of these after loading
 * its page, and tags it with its own BackKeyConstant type.
 */
package com.rallevel.agencyplus.event;

import android.webkit.WebView;

public class WebBackKeyEvent {
    private int pageType;
    private WebView web;

    public WebBackKeyEvent(int pageType, WebView web) {
        this.pageType = pageType;
        this.web = web;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public WebView getWeb() {
        return web;
    }

    public void setWeb(WebView web) {
        this.web = web;
    }
}
