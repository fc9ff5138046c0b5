/*
 * Mutable holder of one start flag, which can be read or changed through the public field or
 * through its accessor pair.
 */
package com.rallevel.agencyplus.event;

public class OnStartEvent {
    public boolean isOnstart;

    public OnStartEvent(boolean isOnstart) {
        this.isOnstart = isOnstart;
    }

    public boolean isOnstart() {
        return isOnstart;
    }

    public void setOnstart(boolean onstart) {
        isOnstart = onstart;
    }
}
