package com.rallevel.agencyplus.event;

/**
 * Posted when a tab of the old main screen is tapped, so that tab's page refreshes. Types: 1
 * CustomerFragment, 2 CountFragment, 3 MyFragment (not the WebBackKeyEvent numbering).
 */
public class WebRefreshEvent {
    private int type;

    public WebRefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
