/*
 * A mutable event object posted on the RxBus: eventType selects the meaning, and data carries a
 * payload whose type depends on the event. The success flag is written but has no getter in this
 * class.
 */
package com.rallevel.agencyplus.versionupdate.event;

/**
 * desc   : 版本更新各界面与VersionService之间通过RxBusUtils传递的事件
 * <p>
 * eventType:
 * 97 重新显示更新对话框
 * 98 用户确认更新
 * 99 存储权限申请结果（data为Boolean）
 * 100 下载进度（data为Integer百分比）
 * 101 下载完成 102 下载失败 103 下载取消（均关闭下载框）
 * 104 APK下载成功，可以安装
 */

public class CommonEvent {

    private boolean isSuccessful;
    private Object data;
    private int eventType;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setSuccessful(boolean successful) {
        isSuccessful = successful;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
