/*
 * Serializable holder for photo or album request options: an image count kept as a string that
 * defaults to "0", a compress flag, and a bucket name and directory that default to empty. It also
 * has an integer maximum image count that defaults to zero.
 */
package com.rallevel.agencyplus.mvp.web;

import java.io.Serializable;

public class TakePhotoOrAlbumBean implements Serializable {
    private String imageCount = "0";
    private boolean compress = false;
    private String bucketName = "";
    private String dir = "";
    /**
     * Stored separately from the string imageCount; neither value is checked against the other.
     */
    private int  maxImageCount;

    public String getImageCount() {
        return imageCount;
    }

    public void setImageCount(String imageCount) {
        this.imageCount = imageCount;
    }

    public boolean isCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public int getMaxImageCount() {
        return maxImageCount;
    }

    public void setMaxImageCount(int maxImageCount) {
        this.maxImageCount = maxImageCount;
    }
}
