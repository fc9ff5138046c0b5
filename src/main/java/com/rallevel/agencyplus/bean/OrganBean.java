/*
 * Records an adviser's organization: an organization id and name, plus a second id and name pair
 * named wuOu. The constructor sets all four fields, and only getters follow.
 */
package com.rallevel.agencyplus.bean;

import java.io.Serializable;

/**
 * Desccription:顾问所属组织架构
 */
public class OrganBean implements Serializable {


    private static final long serialVersionUID = -3339736465093672650L;
    private long organizationId;
    private String organname;
    private long wuOuId;
    private String wuOuName;


    public OrganBean(long organizationId, String organname, long wuOuId, String wuOuName) {
        this.organizationId = organizationId;
        this.organname = organname;
        this.wuOuId = wuOuId;
        this.wuOuName = wuOuName;
    }

    /**
     * The getter is named getOrganization_id, unlike the field organizationId, so JavaBeans
     * introspection reports the property as organization_id.
     */
    public long getOrganization_id() {
        return organizationId;
    }

    public String getOrganname() {
        return organname;
    }

    public long getWuOuId() {
        return wuOuId;
    }

    public String getWuOuName() {
        return wuOuName;
    }

    @Override
    public String toString() {
        return "OrganBean{" +
                "organizationId=" + organizationId +
                ", organname='" + organname + '\'' +
                ", wuOuId=" + wuOuId +
                ", wuOuName='" + wuOuName + '\'' +
                '}';
    }
}
