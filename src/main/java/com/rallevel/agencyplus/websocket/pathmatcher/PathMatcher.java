/*
 * Decides whether a STOMP message's destination fits a subscription pattern.
 */
package com.rallevel.agencyplus.websocket.pathmatcher;

import com.rallevel.agencyplus.websocket.stomp.StompMessage;

public interface PathMatcher {

    boolean matches(String pattern, StompMessage message);
}
