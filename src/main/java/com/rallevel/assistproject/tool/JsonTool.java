package com.rallevel.assistproject.tool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * json 取值工具
 */
public class JsonTool {

    /**
     * 取 json 对象中 key 的值（数字等按文本返回）；没有该 key、值为 null 或 json 无法解析时返回 defValue
     */
    public static String getString(String json, String key, String defValue) {
        try {
            JSONObject object = JSON.parseObject(json);
            String value = object == null ? null : object.getString(key);
            return value == null ? defValue : value;
        } catch (RuntimeException e) {
            return defValue;
        }
    }
}
