/*
 * View contract for the notification message screen, adding a callback that loads its web content.
 */
package com.rallevel.agencyplus.view;

public interface NotiMsgView extends MvpView{
    /**
     * 加载URL
     */
    void showWeb();
}
