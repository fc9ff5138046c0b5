/*
 * Event carrying a start flag and a project id; both are set only in the constructor and read
 * through getters.
 */
package com.rallevel.agencyplus.event;

/**
 * Description:监听订阅列表事件
 */
public class SubscribeListEvent {
    private boolean start;
    private String projectId;

    public SubscribeListEvent(boolean start, String projectId) {
        this.start = start;
        this.projectId = projectId;
    }

    public boolean isStart() {
        return start;
    }

    public String getProjectId() {
        return projectId;
    }
}
