/*
 * Holds one project's reception settings, with defaults that stay in effect unless the fields are
 * overwritten: 3 staff on duty, a 300-second waiting threshold, 3 waiting customers, a strong
 * reminder of 60 in unit type 2, no automatic cancel, shift type 1 and a distance range of 300.
 * The class has only getters.
 */
package com.rallevel.agencyplus.bean;

import java.io.Serializable;

/**
 * 描述  项目设置的
 */
public class ProjectSettingBean implements Serializable{

    private String configId;
    private String projectId;
    private int wokerNum = 3;//在岗顾问数 范围数字 默认3
    /**
     * Counted in seconds, so the default of 300 is five minutes.
     */
    private int cusWaitingTime = 300;//客户等待时长超阈值秒数 默认300
    private int waitingCusNum = 3;//当前接待客户数 范围数字 默认3
    private int mandatoryReminderTimeType = 2;//强提醒时长 1分钟 2小时 3天
    /**
     * Counted in the unit that mandoryReminderTimeType selects; with the defaults, type 2 (hours)
     * and 60, the rule in the comment gives 60*60*60 = 216000 seconds.
     */
    private int mandatoryReminderTime = 60;//强提醒 时长 这里如果类型1 为 (分钟*60) 如果 2为 (小时*60*60) 3为 (天*24*60*60)
    private int receiveDuration  = 0;//取消接待时长,0不取消接待 其他数字为分钟
    private int workshiftType = 1;//1单排 2双排
    private int distanceRange = 300;//距离范围

    public String getConfigId() {
        return configId;
    }

    public String getProjectId() {
        return projectId;
    }

    public int getWokerNum() {
        return wokerNum;
    }

    public int getCusWaitingTime() {
        return cusWaitingTime;
    }

    public int getWaitingCusNum() {
        return waitingCusNum;
    }

    public int getMandatoryReminderTimeType() {
        return mandatoryReminderTimeType;
    }

    public int getMandatoryReminderTime() {
        return mandatoryReminderTime;
    }

    public int getReceiveDuration() {
        return receiveDuration;
    }

    public int getWorkshiftType() {
        return workshiftType;
    }

    public int getDistanceRange() {
        return distanceRange;
    }

    @Override
    public String toString() {
        return "ProjectSettingBean{" +
                "configId='" + configId + '\'' +
                ", projectId='" + projectId + '\'' +
                ", wokerNum=" + wokerNum +
                ", cusWaitingTime=" + cusWaitingTime +
                ", waitingCusNum=" + waitingCusNum +
                ", mandatoryReminderTimeType=" + mandatoryReminderTimeType +
                ", mandatoryReminderTime=" + mandatoryReminderTime +
                ", receiveDuration=" + receiveDuration +
                ", workshiftType=" + workshiftType +
                ", distanceRange=" + distanceRange +
                '}';
    }
}
