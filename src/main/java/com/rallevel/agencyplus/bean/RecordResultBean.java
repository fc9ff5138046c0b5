/*
 * Pairs a recording's URL with its recorded time as a long, both set by the constructor; there are
 * no getters, so only toString exposes the values.
 */
package com.rallevel.agencyplus.bean;

import java.io.Serializable;

/**
 * Desccription:录音识别实体类
 */
public class RecordResultBean implements Serializable {

    private static final long serialVersionUID = -1040869669014712003L;

    private String recordUrl;
    private long recordTime;


    public RecordResultBean(String recordUrl, long recordTime) {
        this.recordUrl = recordUrl;
        this.recordTime = recordTime;
    }

    @Override
    public String toString() {
        return "RecordResultBean{" +
                "recordUrl='" + recordUrl + '\'' +
                ", recordTime=" + recordTime +
                '}';
    }
}
