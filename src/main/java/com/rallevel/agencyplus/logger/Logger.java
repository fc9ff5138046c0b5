/*
 * A static facade over one shared printer. Adapters added here apply to every later log call in
 * the process, and each call is forwarded unchanged.
 */
package com.rallevel.agencyplus.logger;

/**
 * 日志门面：静态方法交给 LoggerPrinter，由已添加的 ILogAdapter 决定是否输出。
 * message 只有在带 args 时才按 String.format 格式化，所以不带参数的消息里可以出现 %（例如 URL）。
 */
public final class Logger {

    /**
     * There is a single instance, so all callers share one adapter list and one set of per-thread
     * tags.
     */
    private static final IPrinter printer = new LoggerPrinter();

    private Logger() {
    }

    /**
     * 添加适配器，可添加多个
     *
     * @param adapter 日志适配器
     */
    public static void addLogAdapter(ILogAdapter adapter) {
        // The adapters accumulate and none are replaced, so adding the same kind twice writes each
        // line twice.
        printer.addAdapter(adapter);
    }

    public static void d(String message, Object... args) {
        printer.d(message, args);
    }

    /**
     * 直接输出对象（数组和集合按内容输出）
     */
    public static void d(Object object) {
        printer.d(object);
    }

    public static void e(String message, Object... args) {
        // A null throwable is passed, so e() logs only the formatted message with no stack trace.
        printer.e(null, message, args);
    }

    public static void i(String message, Object... args) {
        printer.i(message, args);
    }

    public static void w(String message, Object... args) {
        printer.w(message, args);
    }

}
