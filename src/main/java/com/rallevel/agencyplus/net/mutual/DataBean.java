/*
 * Generic response envelope that Gson fills from JSON. It holds a string status code, a message
 * and a typed payload, and its getters serve older readers.
 */
package com.rallevel.agencyplus.net.mutual;

import com.google.gson.annotations.SerializedName;
import com.rallevel.agencyplus.common.NoProGuard;

public class DataBean<T> implements NoProGuard {

    /**
     * 返回状态码
     */
    public String code;

    /**
     * 描述（旧版接口 module/http 的 json 键为 desc）
     */
    @SerializedName(value = "message", alternate = {"desc"})
    public String message;

    /**
     * 数据
     */
    public T data;


    /**
     * 旧版 HttpObserver 读取用
     */
    public String getCode() {
        return code;
    }

    /**
     * Returns message; the JSON key may be message or desc, and the SerializedName alternate maps
     * both into this one field.
     */
    public String getDesc() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * Labels message as desc, matching the older key name.
     */
    @Override
    public String toString() {
        return "DataBean{" +
                "code='" + code + '\'' +
                ", desc='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
