/*
 * Pairs a user's phone number with a virtual phone number. Both fields are public, so code can
 * read or write them directly and bypass the accessors.
 */
package com.rallevel.agencyplus.bean;

import java.io.Serializable;

public class VirtualPhoneBean implements Serializable{
    public String userPhone;
    public String virtualPhone;

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getVirtualPhone() {
        return virtualPhone;
    }

    public void setVirtualPhone(String virtualPhone) {
        this.virtualPhone = virtualPhone;
    }
}
