/*
 * An immutable key/value pair for one STOMP frame header; the constants are the header names this
 * code sends. toString gives the key:value form of a frame line.
 */
package com.rallevel.agencyplus.websocket.stomp;

/**
 * STOMP 帧头（key:value）
 */
public class StompHeader {

    public static final String VERSION = "accept-version";
    public static final String HEART_BEAT = "heart-beat";
    public static final String HOST = "host";
    public static final String DESTINATION = "destination";
    public static final String ID = "id";

    private final String mKey;
    private final String mValue;

    public StompHeader(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        // Example: key "id" with value "sub-0" gives "id:sub-0".
        return mKey + ':' + mValue;
    }
}
