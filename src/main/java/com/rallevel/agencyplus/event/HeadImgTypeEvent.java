package com.rallevel.agencyplus.event;

/**
 * Where the new head image comes from: "head_album" or "head_photo"
 * (Constant.UploadImgConstant.FROM_ALBUM / FROM_PHOTO).
 */
public class HeadImgTypeEvent {
    private String type;

    public HeadImgTypeEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
