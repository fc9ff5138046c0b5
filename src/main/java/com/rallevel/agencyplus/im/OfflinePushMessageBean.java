package com.rallevel.agencyplus.im;

import com.rallevel.agencyplus.common.NoProGuard;

/**
 * IM 离线推送的扩展信息（RNActivity 的 IM_EXT extra，Gson 解析），用于打开与发送者的单聊
 */
public class OfflinePushMessageBean implements NoProGuard {

    public String sender;//发送者 id
    public String nickname;//发送者昵称

}
