package com.rallevel.agencyplus.files;

/**
 * 目录枚举
 */
public enum DirType {

    log,// 存放日志
    image,// 存放图片
    audio,// 存放音频
    file,// 存放上传和下载的文件
    bundle,// 存放RN的bundle文件
    cache,// 存放缓存
    office,// 用于存放office临时文件使用
    crash;// 存放崩溃日志

    /**
     * Values start at 1, so log is 1 and crash is 8; reordering constants changes them.
     */
    public int value() {
        return ordinal()+1;
    }
}
