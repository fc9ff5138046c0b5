package com.rallevel.agencyplus.event;

/**
 * Result of the head image upload: success means the server answered, result is its body.
 */
public class HeadImgResultEvent {
    private boolean success;
    private String result;

    public HeadImgResultEvent(boolean success, String result) {
        this.success = success;
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }
}
