/*
 * Stand-in for TUIKit core (com.tencent.qcloud.tuicore.interfaces.ITUINotification), which is not
 * served here.
 */
package com.tencent.qcloud.tuicore.interfaces;

import java.util.Map;

public interface ITUINotification {

    void onNotifyEvent(String key, String subKey, Map<String, Object> param);
}
