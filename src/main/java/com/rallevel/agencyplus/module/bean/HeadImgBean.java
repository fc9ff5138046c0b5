/*
 * A read-only nested response: the avatar address sits inside Data, so getData can be null before
 * the address is read.
 */
package com.rallevel.agencyplus.module.bean;

/**
 * 上传头像的返回：data.iconUrl 为新头像地址
 */
public class HeadImgBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String iconUrl;

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
