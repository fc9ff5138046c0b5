/*
 * Read-only holder of a list of picture addresses plus one text. Either getter returns null when
 * its field was never filled.
 */
package com.rallevel.agencyplus.bean;

import com.rallevel.agencyplus.common.NoProGuard;

import java.io.Serializable;
import java.util.List;

/**
 * H5 下载图片时传来的数据：图片地址列表和附带的文字
 */
public class DownloadImageBean implements NoProGuard, Serializable {

    private List<String> pictureUrlList;
    private String content;

    public List<String> getPictureUrlList() {
        return pictureUrlList;
    }

    public String getContent() {
        return content;
    }
}
