/*
 * Holds the JSON parameters of one push message that decide which screen opens when the notice is
 * handled: openType chooses no jump, a native screen or an H5 page, url and btime carry the
 * target, and module and xgType carry the native screen parameters. It also carries message ids,
 * business fields, grouping data, a strong-reminder flag and the push time. Setters store their
 * values unchanged, getters return them, and toString prints most fields for logging.
 */
package com.rallevel.agencyplus.bean;

import java.io.Serializable;

/**
 * Description: 根据url分发界面的json参数
 */

public class GeTuiJsonBean implements Serializable {

    private static final long serialVersionUID = -3763908612988153347L;
    /**
     * msgId, groupMsgId and saleOrderId are longs, so each reads 0 when never set.
     */
    private long msgId;
    private long groupMsgId;
    private long saleOrderId;
    private String bizTypeCode;
    private String bizId;
    private String bizItemName;
    /**
     * Starts at -1, so a bean whose openType is never set reports the no-jump value; only an
     * explicit 0 or 1 selects a native or H5 screen.
     */
    private int openType = -1;//跳不跳转界面，-1或不存在：不跳转界面；0：原生界面；1：H5界面
    private String url;//跳转的最终界面url
    /**
     * title heads the notice; message and content both hold body text, and each has its own getter
     * and setter, so a reader must pick the one that was filled.
     */
    private String title;//消息通知的标题
    private String message;//消息通知的内容
    private String content;//消息通知的内容
    private String btime;//跳转的最终界面+参数
    /**
     * bizLine and projectName have getters but no setters, so they can only be filled through
     * serialization or reflection.
     */
    private String bizLine;      //业务线类型, 1 二手房 2 新房
    private String projectName;  //楼盘名
    /**
     * A string sequence number, separate from the long groupMsgId above; per its comment it
     * carries no business meaning.
     */
    private String id;           //跳转的最终界面+参数groupMsgId纯序号，无业务含义
    private String type;         //业务类型
    private String module;       //参数对应模块名
    /**
     * Defaults to 0 when never set, so a 0 here cannot be told apart from a missing value.
     */
    private int xgType;          //原生界面参数对应类型名
    /**
     * Keeps raw JSON data as a string next to the parsed fields; nothing in this class parses it.
     */
    private String geTuiJsondata;
    private String groupId;// 是否是消息分组，具有相同groupId的离线消息属于同一分组
    private String filingId;
    private long pushTime;   //推送数据时间
    /**
     * 是否为强提醒消息
     */
    private boolean forceNoticeFlag;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    private String imgUrl;
    /**
     * "contentId":"3693361",//日志id
     */
    private String contentId;
    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
    public String getFilingId() {
        return filingId;
    }

    public void setFilingId(String filingId) {
        this.filingId = filingId;
    }
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
    public String getGeTuiJsondata() {
        return geTuiJsondata;
    }

    public void setGeTuiJsondata(String geTuiJsondata) {
        this.geTuiJsondata = geTuiJsondata;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setGroupMsgId(long groupMsgId) {
        this.groupMsgId = groupMsgId;
    }

    public void setBizTypeCode(String bizTypeCode) {
        this.bizTypeCode = bizTypeCode;
    }

    public void setBizItemName(String bizItemName) {
        this.bizItemName = bizItemName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setXgType(int xgType) {
        this.xgType = xgType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBtime() {
        return btime;
    }

    public void setBtime(String btime) {
        this.btime = btime;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getGroupMsgId() {
        return groupMsgId;
    }

    public String getBizTypeCode() {
        return bizTypeCode;
    }

    public String getBizId() {
        return bizId;
    }

    public String getBizItemName() {
        return bizItemName;
    }

    public int getOpenType() {
        return openType;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getModule() {
        return module;
    }

    public int getXgType() {
        return xgType;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getBizLine() {
        return bizLine;
    }

    public String getProjectName() {
        return projectName;
    }

    public long getSaleOrderId() {
        return saleOrderId;
    }

    public void setSaleOrderId(long saleOrderId) {
        this.saleOrderId = saleOrderId;
    }

    public boolean isForceNoticeFlag() {
        return forceNoticeFlag;
    }

    public void setForceNoticeFlag(boolean forceNoticeFlag) {
        this.forceNoticeFlag = forceNoticeFlag;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Builds a log string from most fields; imgUrl, contentId and message are left out, and
     * forceNoticeFlag and pushTime are printed in quotes even though they are a boolean and a
     * long.
     */
    @Override
    public String toString() {
        return "GeTuiJsonBean{" +
                "msgId=" + msgId +
                ", groupMsgId=" + groupMsgId +
                ", saleOrderId=" + saleOrderId +
                ", bizTypeCode='" + bizTypeCode + '\'' +
                ", bizId='" + bizId + '\'' +
                ", bizItemName='" + bizItemName + '\'' +
                ", openType=" + openType +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", btime='" + btime + '\'' +
                ", bizLine='" + bizLine + '\'' +
                ", projectName='" + projectName + '\'' +
                ", id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", module='" + module + '\'' +
                ", xgType=" + xgType +
                ", geTuiJsondata='" + geTuiJsondata + '\'' +
                ", groupId='" + groupId + '\'' +
                ", filingId='" + filingId + '\'' +
                ", forceNoticeFlag='" + forceNoticeFlag + '\'' +
                ", pushTime='" + pushTime + '\'' +
                '}';
    }

    /**
     * Static accessor for the serialization version constant; it returns the same value whatever
     * the bean's state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
