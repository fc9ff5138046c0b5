package com.rallevel.agencyplus.event;

/**
 * Posted before a runtime permission is requested; data is what to do once it is granted (for
 * type "phone" the number to dial).
 */
public class PermissionEvent {
    private String type;
    private String data;

    public PermissionEvent(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
