/*
 * A mutable, serializable record for one upload file, with plain getters and setters for its four
 * string fields. The same object can carry the request and, after its fileUrl is replaced, the
 * reply.
 */
package com.rallevel.agencyplus.mvp.web;

import com.rallevel.agencyplus.common.NoProGuard;

import java.io.Serializable;

/**
 * 待上传 / 已上传的文件（录音、视频、图片）。上传前 fileUrl 是本地路径，上传成功后换成 OSS 地址；
 * H5 传来的 json 和回给 H5 的 json 都按字段名对应。
 */
public class RecordRean implements NoProGuard, Serializable {

    /**
     * A fixed version id keeps instances readable when they pass through Intents or other
     * serialization.
     */
    private static final long serialVersionUID = 1673264809351442270L;

    private String fileUrl;//文件地址：上传前为本地路径，上传后为 OSS 地址
    private String fileName;
    private String folderName;//OSS 中存放的文件夹
    private String imageUrl;//视频封面图地址

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        // Lists all four fields, including the local path or remote address, which helps when
        // tracing an upload in the logs.
        return "RecordRean{" +
                "fileUrl='" + fileUrl + '\'' +
                ", fileName='" + fileName + '\'' +
                ", folderName='" + folderName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
