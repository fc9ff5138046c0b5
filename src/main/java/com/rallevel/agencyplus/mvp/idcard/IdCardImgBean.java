/*
 * A read-only holder of the name, address and card number from an ID card. It has no setters or
 * constructor arguments, so its fields are filled only by field-level mapping.
 */
package com.rallevel.agencyplus.mvp.idcard;

import com.rallevel.agencyplus.common.NoProGuard;

import java.io.Serializable;

/**
 * 身份证识别结果（idcardOcr 返回），通过 Intent extra "IdCardImgBean" 交回调用方
 */
public class IdCardImgBean implements NoProGuard, Serializable {

    /**
     * A fixed version id keeps instances passed through Intent extras readable across builds.
     */
    private static final long serialVersionUID = 2419705638184405572L;

    private String name;//姓名
    private String address;//住址
    private String cardNum;//身份证号

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCardNum() {
        return cardNum;
    }

    @Override
    public String toString() {
        // Prints all three values, including the full card number.
        return "IdCardImgBean{" +
                "name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", cardNum='" + cardNum + '\'' +
                '}';
    }
}
