package com.rallevel.agencyplus.logger;

/**
 * Turns one log call into formatted output; WULogAdapter passes every call it gets to one of
 * these.
 */
public interface IFormatStrategy {

    /**
     * 格式化并打印日志
     *
     * @param priority 日志优先级
     * @param tag      日志标签
     * @param message  message
     */
    void log(int priority, String tag, String message);

}
