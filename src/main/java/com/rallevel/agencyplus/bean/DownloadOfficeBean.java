/*
 * Describes one file download: its id, its full local path, its source URL, a file name derived
 * from that URL, and a completion flag.
 */
package com.rallevel.agencyplus.bean;

import com.rallevel.agencyplus.files.FileUtils;

import java.io.Serializable;

public class DownloadOfficeBean implements Serializable{

    private static final long serialVersionUID = 8938563703300653000L;
    private long id;//下载id
    private String path;//文件完整路径
    private String url;//文件URL
    private String name;
    /**
     * Only setHadDownload changes this flag; id and url have no setters, so they can only be
     * filled through serialization or reflection.
     */
    private boolean hadDownload;//是否已经下载完成

    /**
     * Derives the file name from url through FileUtils.getFileName, stores it in name and returns
     * it; getName returns null until this method has run.
     */
    public String scanName() {
        this.name = FileUtils.getFileName(url);
        return name;
    }

    public void setHadDownload(boolean hadDownload) {
        this.hadDownload = hadDownload;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public boolean isHadDownload() {
        return hadDownload;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Prints only id, path and url; name and hadDownload are left out.
     */
    @Override
    public String toString() {
        return "DownloadOfficeBean{" +
                "id='" + id + '\'' +
                ", path='" + path + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
