/*
 * Holds the code and name of one selected city as a mutable pair of strings, with getters, setters
 * and a toString for logging.
 */
package com.rallevel.agencyplus.bean;

import java.io.Serializable;

/**
 * 描述  城市选择实体类
 */
public class CityInfoBean implements Serializable {

    /**
     * Both fields start as empty strings rather than null, so a bean with no selection still
     * returns "" from either getter.
     */
    private String selectCityCode = "";//选中的城市编码
    private String selectCityName = "";//选中城市的名字

    public String getSelectCityCode() {
        return selectCityCode;
    }

    public void setSelectCityCode(String selectCityCode) {
        this.selectCityCode = selectCityCode;
    }

    public String getSelectCityName() {
        return selectCityName;
    }

    public void setSelectCityName(String selectCityName) {
        this.selectCityName = selectCityName;
    }

    @Override
    public String toString() {
        return "CityInfoBean{" +
                "selectCityCode=" + selectCityCode +
                ", selectCityName='" + selectCityName + '\'' +
                '}';
    }
}
