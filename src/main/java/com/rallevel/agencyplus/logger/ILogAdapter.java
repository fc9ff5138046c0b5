package com.rallevel.agencyplus.logger;

/**
 * An adapter both decides whether a priority and tag should be logged and writes the message.
 */
public interface ILogAdapter {

    /**
     * @param priority 日志优先级
     * @param tag      日志标签
     * @return 是否能够进行日志打印
     */
    boolean isLoggable(int priority, String tag);

    /**
     * @param priority 日志优先级
     * @param tag      日志标签
     * @param message  message
     */
    void log(int priority, String tag, String message);

}
