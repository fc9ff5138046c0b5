/*
 * Holds two ScheduleParmeBean references, newparam and oldparam, as public fields with matching
 * getters and setters; either one stays null until it is set.
 */
package com.rallevel.agencyplus.bean;

/**
 * 描述  用于让日志提交判断之前到底是编辑还是新添加日程
 */
public class ScheduleSrryNativeMap {
    public ScheduleParmeBean newparam;
    public ScheduleParmeBean oldparam;

    public ScheduleParmeBean getNewparam() {
        return newparam;
    }

    public void setNewparam(ScheduleParmeBean newparam) {
        this.newparam = newparam;
    }

    public ScheduleParmeBean getOldparam() {
        return oldparam;
    }

    public void setOldparam(ScheduleParmeBean oldparam) {
        this.oldparam = oldparam;
    }
}
