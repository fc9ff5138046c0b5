/*
 * Options for picking and uploading files: count and size limits, allowed extensions, bucket and
 * folder, a preview url, a type code, and flags for multiple selection and compression. The
 * limits, types, bucket and dir have setters, so they can be adjusted after parsing. url, type and
 * the two flags are read-only.
 */
package com.rallevel.agencyplus.bean;

import com.rallevel.agencyplus.common.NoProGuard;

import java.io.Serializable;

/**
 * H5 / RN 上传文件的参数（H5 传来的 json 由 Gson 按字段名解析）
 */
public class UploadFileParams implements NoProGuard, Serializable {

    private static final long serialVersionUID = -4409626781536066455L;

    private int maxFileCount;//最多选择文件数
    /**
     * This class does not fix the unit of maxFileSize; as an int, it reaches at most
     * 2,147,483,647.
     */
    private int maxFileSize;//单个文件大小上限
    /**
     * Split on commas to get each extension; for example, "pdf,doc" gives pdf and doc. These match
     * the dotless form returned by FileUtils.getFileExtension.
     */
    private String fileTypes;//允许的后缀，逗号分隔，如 "pdf,doc"
    private String bucketName;
    private String dir;//OSS 中存放的文件夹
    private String url;//预览文件地址（openPDF）
    private int type;
    private boolean allowMultiSelection;
    private boolean compress;

    public int getMaxFileCount() {
        return maxFileCount;
    }

    public void setMaxFileCount(int maxFileCount) {
        this.maxFileCount = maxFileCount;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public String getFileTypes() {
        return fileTypes;
    }

    public void setFileTypes(String fileTypes) {
        this.fileTypes = fileTypes;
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

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public boolean isAllowMultiSelection() {
        return allowMultiSelection;
    }

    public boolean isCompress() {
        return compress;
    }
}
