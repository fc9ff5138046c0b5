/*
 * Holds one configuration entry as a code/value pair. It has only getters, so the two fields are
 * filled from outside this class, and toString prints both of them for logging.
 */
package com.rallevel.agencyplus.base;

import com.rallevel.agencyplus.common.NoProGuard;

import java.io.Serializable;

/**
 * 系统配置参数（queryAppConfig 返回的一项），按 code 存入配置表，例如 code=WS_URL 对应推送地址
 */
public class SystemConfigsBean implements NoProGuard, Serializable {

    private static final long serialVersionUID = 3912409553164281327L;

    private String code;//配置编码
    private String value;//配置值

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "SystemConfigsBean{" +
                "code='" + code + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
