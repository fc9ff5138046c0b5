/*
 * Serializable holder of two fixed string properties, a platform name and an app name, with no
 * accessors.
 */
package com.rallevel.agencyplus.bean;

import java.io.Serializable;

/**
 * 描述  神策平台设置属性
 */
public class ComSensProfileBean implements Serializable {


    private static final long serialVersionUID = 4287670913345723751L;
    private String platform_name = "云掌柜";
    private String app_name = "云掌柜APP";
}
