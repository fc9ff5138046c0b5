/*
 * Tracks one video upload from the local file to the remote result. fileName, path, uri and the
 * two folder names describe the input. currentSize and totalSize change while the upload runs.
 * url, imgUrl or errorMsg record the outcome. Every field has a getter and a setter, so one object
 * can be passed between the steps and updated in place.
 */
package com.rallevel.agencyplus.bean;

import java.io.Serializable;

/**
 * 视频上传：本地文件、OSS 目录、上传进度及结果（视频地址、封面图地址、错误信息）
 */
public class UploadFileBean implements Serializable {

    private static final long serialVersionUID = 6188340512937263385L;

    private String fileName;
    private String path;//本地文件路径
    private String uri;//JS 传入的 uri（已去掉 file://）
    private String folderName;//视频存放的 OSS 目录
    private String imgFolderName;//封面图存放的 OSS 目录
    /**
     * Progress can be derived as currentSize * 100 / totalSize; for example, 2,500,000 of
     * 10,000,000 bytes gives 25. totalSize is 0 until it is set, so a caller dividing by it must
     * handle zero. Both fields are long, so realistic byte counts do not overflow.
     */
    private long currentSize;//已上传字节数
    private long totalSize;//总字节数
    private String url;//视频地址
    private String imgUrl;//封面图地址
    /**
     * errorMsg is null unless a failure message was stored; nothing in this class ties it to url
     * being null.
     */
    private String errorMsg;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getImgFolderName() {
        return imgFolderName;
    }

    public void setImgFolderName(String imgFolderName) {
        this.imgFolderName = imgFolderName;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
