package com.rallevel.agencyplus.net.mutual;

import com.rallevel.agencyplus.common.NoProGuard;

/**
 * Response wrapper with the same three fields as HttpResponse. Its fields are kept out of ProGuard
 * renaming through NoProGuard, so JSON keys must match the field names.
 */
public class DataBean<T> implements NoProGuard {

    /**
     * 返回状态码
     */
    public String code;

    /**
     * 描述
     */
    public String message;

    /**
     * 数据
     */
    public T data;


    @Override
    public String toString() {
        // The message field is printed under the label "desc".
        return "DataBean{" +
                "code='" + code + '\'' +
                ", desc='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
