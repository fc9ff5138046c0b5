/*
 * Builder that collects picker options and starts FilePickerActivity for a result. Each setter
 * returns this for chaining. start copies the fields into Intent extras under the package-private
 * EXTRA_ keys, which FilePickerActivity reads back with the same names, so renaming a key must
 * happen in both classes. Options never set keep their field defaults: no count or size limit, all
 * file types, name order and request code 0.
 */
package com.rallevel.filepicker;

import android.app.Activity;
import android.content.Intent;

/**
 * 文件选择器入口：FilePicker.from(activity).setMaxCount(..)...requestCode(..).start()，
 * 选中的文件以 ArrayList&lt;EssFile&gt; 放在结果 Intent 的 RESULT_SELECTION 里返回
 */
public class FilePicker {

    /**
     * 结果 Intent 里选中文件列表的 key
     */
    public static final String RESULT_SELECTION = "extra_result_selection";

    /**
     * 排序：按名称
     */
    public static final int SORT_NAME = 0;
    /**
     * 排序：按大小（大的在前）
     */
    public static final int SORT_SIZE = 1;
    /**
     * 排序：按修改时间（新的在前）
     */
    public static final int SORT_TIME = 2;

    static final String EXTRA_MAX_COUNT = "max_count";
    static final String EXTRA_MAX_SIZE = "max_size";
    static final String EXTRA_FILE_TYPES = "file_types";
    static final String EXTRA_SORT_TYPE = "sort_type";

    private final Activity mActivity;
    private int maxCount;
    private int maxSize;
    /**
     * Starts as an empty array, so the extra is an array unless setFileTypes is given null. The
     * activity treats a null extra the same as an empty one.
     */
    private String[] fileTypes = new String[0];
    private int sortType = SORT_NAME;
    private int requestCode;

    private FilePicker(Activity activity) {
        mActivity = activity;
    }

    public static FilePicker from(Activity activity) {
        return new FilePicker(activity);
    }

    /**
     * 最多选几个，0 为不限
     */
    public FilePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /**
     * 单个文件大小上限（MB），0 为不限
     */
    public FilePicker setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /**
     * 只列出这些扩展名的文件（不带点，如 pdf、doc），空为全部
     */
    public FilePicker setFileTypes(String[] fileTypes) {
        this.fileTypes = fileTypes;
        return this;
    }

    public FilePicker setSortType(int sortType) {
        this.sortType = sortType;
        return this;
    }

    public FilePicker requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start() {
        Intent intent = new Intent(mActivity, FilePickerActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(EXTRA_MAX_SIZE, maxSize);
        intent.putExtra(EXTRA_FILE_TYPES, fileTypes);
        intent.putExtra(EXTRA_SORT_TYPE, sortType);
        // The selection comes back in the caller's onActivityResult under this request code.
        mActivity.startActivityForResult(intent, requestCode);
    }
}
