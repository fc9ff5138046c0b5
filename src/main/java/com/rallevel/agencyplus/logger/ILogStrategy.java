package com.rallevel.agencyplus.logger;

/**
 * Final output step that writes an already formatted message somewhere, for example to logcat.
 */
public interface ILogStrategy {

    /**
     * @param priority 日志优先级
     * @param tag      日志标签
     * @param message  message
     */
    void log(int priority, String tag, String message);

}
