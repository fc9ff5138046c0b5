/*
 * Destination paths for the in-app notification subscriptions, covering the list feeds, manual
 * customer hand-offs, and system allocation or refusal notices.
 */
package com.rallevel.agencyplus.websocket.subscribe;

/**
 * 站内通知 (websocket) path实体类
 */
public interface IPath {

    /**
     * The two list paths end with a slash, unlike the rest.
     */
    String SALE_RLIST = "/saler/list/";//谁能带客
    String CUSTOME_RLIST = "/customer/list/";//客户申请领客推送列表

    String SPECIFY_CUSTOMER = "/customer/saler/specify";//指定推送的客户
    String ALLOCATE_SALES_FOR_CUSTOMER = "/customer/saler/allocate";//分配客户
    String ENTRUST_CUSTOMER_TO_OTHER_SALER = "/customer/saler/entrust";//委托客户
    String TRANSFER_CUSTOMER = "/customer/transfer";//转交用户


    String ALLOCATE_SALES_FOR_NEW_CUSTOMER_BYSYSTEM = "/customer/saler/allocate/system/new";//分配置业顾问(新客，系统)
    String ALLOCATE_SALES_FOR_OLD_CUSTOMER_BYSYSTEM = "/customer/saler/allocate/system/old";//分配置业顾问(旧客，系统)
    String SPECIFY_ENTRUST = "/customer/saler/specify/entrust";//委托客户接受
    /**
     * This path is SPECIFY_ENTRUST with /refuse appended, so exact equality keeps the two apart
     * where a prefix match would not.
     */
    String SPECIFY_REFUSE = "/customer/saler/specify/entrust/refuse";//委托客户拒绝
    String REFUSE_RECEPTION = "/customer/saler/entrust/refuse";//拒绝接待


}
