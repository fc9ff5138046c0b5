/*
 * A single read-only content string; getContent returns null when nothing filled the field.
 */
package com.rallevel.agencyplus.bean;

import com.rallevel.agencyplus.common.NoProGuard;

import java.io.Serializable;

/**
 * H5 传来的字幕内容
 */
public class SubtitleBean implements NoProGuard, Serializable {

    private String content;

    public String getContent() {
        return content;
    }
}
