package com.rallevel.agencyplus.websocket.stomp;

import java.util.ArrayList;
import java.util.List;

/**
 * STOMP 帧：命令、帧头、消息体
 * 文本格式：COMMAND\nkey:value\n...\n\nbody\u0000
 */
public class StompMessage {

    public static final String TERMINATE_MESSAGE_SYMBOL = "\u0000";

    private final String mStompCommand;
    private final List<StompHeader> mStompHeaders;
    private final String mPayload;

    public StompMessage(String stompCommand, List<StompHeader> stompHeaders, String payload) {
        mStompCommand = stompCommand;
        mStompHeaders = stompHeaders;
        mPayload = payload;
    }

    public String getStompCommand() {
        return mStompCommand;
    }

    public List<StompHeader> getStompHeaders() {
        return mStompHeaders;
    }

    public String getPayload() {
        return mPayload;
    }

    /**
     * 第一个同名帧头的值，没有时返回null
     */
    public String findHeader(String key) {
        if (mStompHeaders == null) {
            return null;
        }
        for (StompHeader header : mStompHeaders) {
            if (header.getKey().equals(key)) {
                return header.getValue();
            }
        }
        return null;
    }

    /**
     * 转成发送的文本帧
     */
    public String compile() {
        StringBuilder builder = new StringBuilder();
        builder.append(mStompCommand).append('\n');
        if (mStompHeaders != null) {
            for (StompHeader header : mStompHeaders) {
                builder.append(header.getKey()).append(':').append(header.getValue()).append('\n');
            }
        }
        builder.append('\n');
        if (mPayload != null) {
            builder.append(mPayload);
        }
        builder.append(TERMINATE_MESSAGE_SYMBOL);
        return builder.toString();
    }

    /**
     * 解析收到的文本帧；心跳（空行）等无命令的文本为UNKNOWN
     */
    public static StompMessage from(String data) {
        if (data == null || data.trim().isEmpty()) {
            return new StompMessage(StompCommand.UNKNOWN, null, data);
        }
        int end = data.indexOf(TERMINATE_MESSAGE_SYMBOL);
        String frame = end >= 0 ? data.substring(0, end) : data;
        int split = frame.indexOf("\n\n");
        String head = split >= 0 ? frame.substring(0, split) : frame;
        String payload = split >= 0 ? frame.substring(split + 2) : "";

        String[] lines = head.split("\n");
        List<StompHeader> headers = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                headers.add(new StompHeader(lines[i].substring(0, colon), lines[i].substring(colon + 1)));
            }
        }
        return new StompMessage(lines[0].trim(), headers, payload);
    }

    @Override
    public String toString() {
        return "StompMessage{" +
                "command='" + mStompCommand + '\'' +
                ", headers=" + mStompHeaders +
                ", payload='" + mPayload + '\'' +
                '}';
    }
}
