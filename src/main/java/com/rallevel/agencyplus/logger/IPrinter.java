package com.rallevel.agencyplus.logger;

/**
 * Logging front end. The level methods v, d, i, w, e and wtf match the android.util.Log priority
 * names. Priorities given to log must be android.util.Log values, because LogcatLogStrategy passes
 * them straight to Log.println.
 */
public interface IPrinter {

    /**
     * 独立日志
     *
     * @param tag 独立标签
     * @return IPrinter
     */
    IPrinter t(String tag);

    /**
     * 输出详细的日志
     *
     * @param message message
     * @param args    args
     */
    void v(String message, Object... args);

    /**
     * 输出调试信息
     *
     * @param message message
     * @param args    args
     */
    void d(String message, Object... args);

    /**
     * 输出错误信息
     *
     * @param message message
     * @param args    args
     */
    void e(String message, Object... args);

    /**
     * 输出错误信息
     *
     * @param throwable Throwable
     * @param message   message
     * @param args      args
     */
    void e(Throwable throwable, String message, Object... args);

    /**
     * 输出警告信息
     *
     * @param message message
     * @param args    args
     */
    void w(String message, Object... args);

    /**
     * 输出提示信息
     *
     * @param message message
     * @param args    args
     */
    void i(String message, Object... args);

    /**
     * 输出一些严重的错误信息
     *
     * @param message message
     * @param args    args
     */
    void wtf(String message, Object... args);

    /**
     * @param json json内容
     */
    void json(String json);

    /**
     * @param xml xml内容
     */
    void xml(String xml);

    /**
     * 日志记录
     *
     * @param logLevel  logLevel
     * @param tag       tag
     * @param message   message
     * @param throwable throwable
     */
    void log(int logLevel, String tag, String message, Throwable throwable);

    /**
     * Logs an object directly at debug level, with no format string or args.
     */
    void d(Object object);

    /**
     * 添加适配器
     *
     * @param adapter 日志适配器
     */
    void addAdapter(ILogAdapter adapter);

    /**
     * 清除适配器列表
     */
    void clearLogAdapters();

}
