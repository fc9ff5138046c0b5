/*
 * Holds one string, webMobile, which starts as "" rather than null and changes only through its
 * setter.
 */
package com.rallevel.agencyplus.bean;

import java.io.Serializable;

/**
 * 描述  判断之前有无记载
 */
public class CustomerFootprintBean implements Serializable {


    private String webMobile = "";

    public String getWebMobile() {
        return webMobile;
    }

    public void setWebMobile(String webMobile) {
        this.webMobile = webMobile;
    }
}
