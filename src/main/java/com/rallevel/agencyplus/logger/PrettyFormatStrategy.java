/*
 * Formats one message as a bordered block and writes it line by line through the configured
 * ILogStrategy. The block is a top border, the optional thread name, then up to methodCount caller
 * frames. These frames are found by locating the first frame outside the logger package in the
 * current stack. After a divider comes the message body, cut into 4000-byte chunks and split on
 * line breaks, and then a bottom border. The settings come from the Builder and are fixed once
 * built.
 */
package com.rallevel.agencyplus.logger;

import android.util.Log;

/**
 * 带边框的格式：线程名、调用位置（方法栈）和消息分区输出，例如
 * <pre>
 *  ┌──────────────────────────
 *  │ Thread: main
 *  ├┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄
 *  │ MainActivity.onCreate  (MainActivity.java:90)
 *  ├┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄
 *  │ message
 *  └──────────────────────────
 * </pre>
 * 超过 logcat 单条上限（4000 字节）的消息分块输出。
 */
public class PrettyFormatStrategy implements IFormatStrategy {

    /**
     * logcat 单条日志的最大字节数
     */
    private static final int CHUNK_SIZE = 4000;

    private static final char TOP_LEFT_CORNER = '┌';
    private static final char BOTTOM_LEFT_CORNER = '└';
    private static final char MIDDLE_CORNER = '├';
    private static final char HORIZONTAL_LINE = '│';
    private static final String DOUBLE_DIVIDER = "────────────────────────────────────────────────────────";
    private static final String SINGLE_DIVIDER = "┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄";
    /**
     * Each border is one corner character followed by two copies of a divider.
     */
    private static final String TOP_BORDER = TOP_LEFT_CORNER + DOUBLE_DIVIDER + DOUBLE_DIVIDER;
    private static final String BOTTOM_BORDER = BOTTOM_LEFT_CORNER + DOUBLE_DIVIDER + DOUBLE_DIVIDER;
    private static final String MIDDLE_BORDER = MIDDLE_CORNER + SINGLE_DIVIDER + SINGLE_DIVIDER;

    /**
     * Caller frames to print; zero hides the frame section and its following divider.
     */
    private final int methodCount;
    /**
     * Extra frames skipped beyond the direct caller before printing starts.
     */
    private final int methodOffset;
    /**
     * When true, the block starts with the thread name and a divider.
     */
    private final boolean showThreadInfo;
    private final ILogStrategy logStrategy;
    private final String tag;

    private PrettyFormatStrategy(Builder builder) {
        methodCount = builder.methodCount;
        methodOffset = builder.methodOffset;
        showThreadInfo = builder.showThreadInfo;
        logStrategy = builder.logStrategy;
        tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String onceOnlyTag, String message) {
        // Joins the configured tag with the one-off tag for this single block.
        String tag = formatTag(onceOnlyTag);

        logTopBorder(priority, tag);
        logHeaderContent(priority, tag, methodCount);

        // logcat 单条最多 4000 字节
        byte[] bytes = message.getBytes();
        // Length is counted in encoded bytes, so 2000 characters that take three bytes each come
        // to 6000 bytes and take the chunked path.
        int length = bytes.length;
        if (length <= CHUNK_SIZE) {
            // The divider is skipped when no frames are shown, because the thread section already
            // ends with its own divider.
            if (methodCount > 0) {
                logDivider(priority, tag);
            }
            logContent(priority, tag, message);
            logBottomBorder(priority, tag);
            return;
        }
        if (methodCount > 0) {
            logDivider(priority, tag);
        }
        // A 9000-byte message gives chunks at offsets 0, 4000 and 8000, of 4000, 4000 and 1000
        // bytes, all inside one pair of borders.
        for (int i = 0; i < length; i += CHUNK_SIZE) {
            int count = Math.min(length - i, CHUNK_SIZE);
            logContent(priority, tag, new String(bytes, i, count));
        }
        logBottomBorder(priority, tag);
    }

    private void logTopBorder(int logType, String tag) {
        logChunk(logType, tag, TOP_BORDER);
    }

    private void logHeaderContent(int logType, String tag, int methodCount) {
        // The stack is captured once here, and getStackOffset locates the logger's caller within
        // it.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        if (showThreadInfo) {
            logChunk(logType, tag, HORIZONTAL_LINE + " Thread: " + Thread.currentThread().getName());
            logDivider(logType, tag);
        }
        String level = "";

        // Adds the configured skip to the index of the last logger frame, so stackIndex = i +
        // stackOffset reaches the direct caller at i = 1.
        int stackOffset = getStackOffset(trace) + methodOffset;

        // 方法栈不够时只输出现有的
        if (methodCount + stackOffset > trace.length) {
            // Clamps methodCount to the frames that exist: with 12 frames, offset 9 and
            // methodCount 5, it becomes 12 − 9 − 1 = 2.
            methodCount = trace.length - stackOffset - 1;
        }

        // Counts down, so the outermost frame prints first and the direct caller prints last.
        for (int i = methodCount; i > 0; i--) {
            int stackIndex = i + stackOffset;
            // Indices past the end of the stack are skipped rather than read.
            if (stackIndex >= trace.length) {
                continue;
            }
            StringBuilder builder = new StringBuilder();
            builder.append(HORIZONTAL_LINE)
                    .append(' ')
                    .append(level)
                    .append(getSimpleClassName(trace[stackIndex].getClassName()))
                    .append(".")
                    .append(trace[stackIndex].getMethodName())
                    .append(" ")
                    .append(" (")
                    .append(trace[stackIndex].getFileName())
                    .append(":")
                    .append(trace[stackIndex].getLineNumber())
                    .append(")");
            // Each later line is indented three more spaces, which shows the call nesting.
            level += "   ";
            logChunk(logType, tag, builder.toString());
        }
    }

    private void logBottomBorder(int logType, String tag) {
        logChunk(logType, tag, BOTTOM_BORDER);
    }

    private void logDivider(int logType, String tag) {
        logChunk(logType, tag, MIDDLE_BORDER);
    }

    private void logContent(int logType, String tag, String chunk) {
        // Each line of the chunk becomes a separate log entry with the vertical bar prefix.
        String[] lines = chunk.split(System.getProperty("line.separator"));
        for (String line : lines) {
            logChunk(logType, tag, HORIZONTAL_LINE + " " + line);
        }
    }

    private void logChunk(int priority, String tag, String chunk) {
        logStrategy.log(priority, tag, chunk);
    }

    private String getSimpleClassName(String name) {
        // With no dot, lastIndexOf gives -1 and the full name is kept. a.b.Outer$Inner becomes
        // Outer$Inner.
        int lastIndex = name.lastIndexOf(".");
        return name.substring(lastIndex + 1);
    }

    /**
     * 找到调用 Logger 的那一帧：返回值是最后一个 logger 包内帧的下标，
     * 所以 offset + 1 就是调用者。
     */
    private int getStackOffset(StackTraceElement[] trace) {
        // The trailing dot stops a package whose name merely starts with the same text from
        // counting as logger code.
        String loggerPackage = Logger.class.getPackage().getName() + ".";
        boolean inLogger = false;
        // Frames before the first logger frame, such as getStackTrace itself, are passed over. The
        // scan stops at the first non-logger frame after a run of logger frames.
        for (int i = 0; i < trace.length; i++) {
            boolean isLoggerFrame = trace[i].getClassName().startsWith(loggerPackage);
            if (isLoggerFrame) {
                inLogger = true;
            } else if (inLogger) {
                return i - 1;
            }
        }
        // Returned when no logger frame is followed by a frame from outside the package.
        return -1;
    }

    private String formatTag(String tag) {
        // With configured tag APP and one-off tag NET, the result is APP-NET; a null, empty or
        // identical one-off tag gives APP alone.
        if (tag != null && tag.length() > 0 && !tag.equals(this.tag)) {
            return this.tag + "-" + tag;
        }
        return this.tag;
    }

    /**
     * Defaults: two frames, no extra offset, thread info shown, logcat output, and the tag
     * PRETTY_LOGGER.
     */
    public static class Builder {
        int methodCount = 2;
        int methodOffset = 0;
        boolean showThreadInfo = true;
        ILogStrategy logStrategy = new LogcatLogStrategy();
        String tag = "PRETTY_LOGGER";

        private Builder() {
        }

        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }

}
