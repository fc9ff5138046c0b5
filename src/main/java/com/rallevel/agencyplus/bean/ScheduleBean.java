/*
 * Holds a schedule entry's contact name, phone, content and time as read-only strings.
 * scheduleContent is the one field with a setter and no getter, so it is written here but never
 * read in this class.
 */
package com.rallevel.agencyplus.bean;

import com.rallevel.agencyplus.common.NoProGuard;

import java.io.Serializable;

/**
 * H5 创建日程时传来的数据（name 联系人，phone 电话，content 日程内容，actTime 日程时间）
 */
public class ScheduleBean implements NoProGuard, Serializable {

    private String name;
    private String phone;
    private String content;
    private String actTime;
    private String scheduleContent;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getContent() {
        return content;
    }

    public String getActTime() {
        return actTime;
    }

    public void setScheduleContent(String scheduleContent) {
        this.scheduleContent = scheduleContent;
    }
}
