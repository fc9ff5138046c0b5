/*
 * Matches only when the message's destination header equals the pattern exactly. A message lacking
 * that header never matches.
 */
package com.rallevel.agencyplus.websocket.pathmatcher;

import com.rallevel.agencyplus.websocket.stomp.StompMessage;

public class SimplePathMatcher implements PathMatcher {

    /**
     * 普通路由匹配
     * @param pattern 匹配字符
     * @param message 消息
     */
    @Override
    public boolean matches(String pattern, StompMessage message) {
        String path = message.findHeader("destination");
        if (path == null) return false;
        return pattern.equals(path);
    }
}
