/*
 * Log adapter whose isLoggable answers by the debug flag alone, ignoring priority and tag, and
 * whose log passes every message to a format strategy: a PrettyFormatStrategy built with defaults
 * unless one is given to the constructor.
 */
package com.rallevel.agencyplus.logger;

public class WULogAdapter implements ILogAdapter {

    private boolean debug;
    private IFormatStrategy formatStrategy;

    public WULogAdapter(boolean debug) {
        this.debug = debug;
        this.formatStrategy = PrettyFormatStrategy.newBuilder().build();
    }

    public WULogAdapter(boolean debug, IFormatStrategy strategy) {
        this.debug = debug;
        this.formatStrategy = strategy;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return debug;
    }

    @Override
    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }

}
