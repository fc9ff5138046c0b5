/*
 * Carries a contact's name, mobile, landline telephone and email as read-only strings. There is no
 * setter or constructor, so every field stays null unless something writes the fields directly.
 */
package com.rallevel.agencyplus.bean;

import com.rallevel.agencyplus.common.NoProGuard;

import java.io.Serializable;

/**
 * H5 新增通讯录联系人时传来的数据
 */
public class ContactDetailBean implements NoProGuard, Serializable {

    private String name;
    private String mobile;
    private String telephone;
    private String email;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getEmail() {
        return email;
    }
}
