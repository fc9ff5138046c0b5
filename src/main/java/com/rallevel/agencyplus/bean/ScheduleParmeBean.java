/*
 * Maps one schedule entry to the tb_shcedule table through ORMLite and also carries the paging
 * parameters of a schedule query. The schedule fields cover the title, content, level, pictures,
 * date, reminder setting and reminder target, plus the owner's uid; the paging fields are first,
 * max, needPage, page, pageSize and totalPage. Every field is public and, apart from the generated
 * id, a string, and most default to "" so that an unset value reads as empty rather than null.
 */
package com.rallevel.agencyplus.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The table name is spelled tb_shcedule, and ORMLite uses this exact string for every query on the
 * class.
 */
@DatabaseTable(tableName = "tb_shcedule")
public class ScheduleParmeBean implements Serializable {
    //查询时用到的字段
    @DatabaseField(generatedId = true, columnName = "scheduleId")
    public int scheduleId;

    /**
     * first, pageSize and totalPage have no initializer and stay null when unset, unlike the other
     * string fields, which start as "".
     */
    @DatabaseField(columnName = "first")
    public String first;                        //true 是否是第一顶
    @DatabaseField(columnName = "max")
    public String max = "";                       //false  页容量
    @DatabaseField(columnName = "needPage")
    public String needPage = "";                 //false   是否计算总页数
    @DatabaseField(columnName = "notifySetting")
    public String notifySetting = "";             //false   提醒时间
    @DatabaseField(columnName = "objId")
    public String objId = "";                    //0      提醒对象Id
    @DatabaseField(columnName = "objMobile")
    public String objMobile = "";                //   提醒对象手机号
    @DatabaseField(columnName = "objName")
    public String objName = "";                     //  提醒对象名
    @DatabaseField(columnName = "page")
    public String page = "";                       //   当前页
    @DatabaseField(columnName = "pageSize")
    public String pageSize;                     //    页码
    @DatabaseField(columnName = "scheduleContent")
    public String scheduleContent = "";           //   日程内容
    /**
     * Stored as a text code, so checks compare strings such as "0" rather than the number 0.
     */
    @DatabaseField(columnName = "scheduleLevel")
    public String scheduleLevel = "";             //   日程级别 0重要紧急 1重要不紧急 2紧急不重要 3不紧急不重要
    @DatabaseField(columnName = "scheduleTitle")
    public String scheduleTitle = "";             //   日程标题
    @DatabaseField(columnName = "schedulesPictures")
    public String schedulesPictures = "";          //    日程图片
    @DatabaseField(columnName = "settingDate")
    public String settingDate = "";                 // 日程日期
    @DatabaseField(columnName = "totalPage")
    public String totalPage;                   //    总页数
    @DatabaseField(columnName = "uid")
    public String uid = "";                         //   用户UID

    //排序日期字段
    @DatabaseField(columnName = "notifySettingIntTime")
    public String notifySettingIntTime = "";

    /**
     * notifySettingIntTime is a string even though it serves as the sort key; text ordering
     * matches time order only when every value has the same number of digits, since "900" sorts
     * after "1000".
     */
    public String getNotifySettingIntTime() {
        return notifySettingIntTime;
    }

    public void setNotifySettingIntTime(String notifySettingIntTime) {
        this.notifySettingIntTime = notifySettingIntTime;
    }

    /**
     * Returns the int id widened to long; the setter takes an int, so ids above Integer.MAX_VALUE
     * cannot be stored.
     */
    public long getScheduleId() {
        return scheduleId;
    }

    /**
     * The id is the table's key, so ORMLite updates and deletes address rows through this value.
     */
    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getObjMobile() {
        return objMobile;
    }

    public void setObjMobile(String objMobile) {
        this.objMobile = objMobile;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public String getNotifySetting() {
        return notifySetting;
    }

    public void setNotifySetting(String notifySetting) {
        this.notifySetting = notifySetting;
    }

    public String getSettingDate() {
        return settingDate;
    }

    public void setSettingDate(String settingDate) {
        this.settingDate = settingDate;
    }


    public String getScheduleLevel() {
        return scheduleLevel;
    }

    public void setScheduleLevel(String scheduleLevel) {
        this.scheduleLevel = scheduleLevel;
    }

    public String getSchedulesPictures() {
        return schedulesPictures;
    }

    public void setSchedulesPictures(String schedulesPictures) {
        this.schedulesPictures = schedulesPictures;
    }

    public String getScheduleContent() {
        return scheduleContent;
    }

    public void setScheduleContent(String scheduleContent) {
        this.scheduleContent = scheduleContent;
    }

    public String getScheduleTitle() {
        return scheduleTitle;
    }

    public void setScheduleTitle(String scheduleTitle) {
        this.scheduleTitle = scheduleTitle;
    }


    /**
     * Lists every column except scheduleId; first, needPage, objId, scheduleLevel and
     * scheduleTitle are printed without quotes, so an empty value shows as nothing after the
     * equals sign.
     */
    @Override
    public String toString() {
        return "ScheduleParmeBean{" +
                "first=" + first +
                ", max='" + max + '\'' +
                ", needPage=" + needPage +
                ", notifySetting='" + notifySetting + '\'' +
                ", objId=" + objId +
                ", objMobile='" + objMobile + '\'' +
                ", objName='" + objName + '\'' +
                ", page='" + page + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", scheduleContent='" + scheduleContent + '\'' +
                ", scheduleLevel=" + scheduleLevel +
                ", scheduleTitle=" + scheduleTitle +
                ", schedulesPictures='" + schedulesPictures + '\'' +
                ", settingDate='" + settingDate + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", uid='" + uid + '\'' +
                ", notifySettingIntTime='" + notifySettingIntTime + '\'' +
                '}';
    }
}
