/*
 * Bundles one customer info bean and one sales info bean, both set once by the constructor, with
 * no accessors.
 */
package com.rallevel.agencyplus.bean;

import java.io.Serializable;

/**
 * Description: 单个日程计划提交实体类
 */

public class ScheduleUploadBean implements Serializable {

    private WsCusInfoBean customer;
    private WsSalerInfoBean sales;

    public ScheduleUploadBean(WsCusInfoBean customer, WsSalerInfoBean sales) {
        this.customer = customer;
        this.sales = sales;
    }
}
