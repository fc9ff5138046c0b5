/*
 * Picks local files and uploads them to Alibaba Cloud OSS, then returns each file's name and URL.
 * pickFile stores the limits, bucket and directory, then opens FilePicker. The selection returns
 * through the activity listener registered in the constructor, which fills fileList and
 * fileNameList and calls updateFileListToAli. That method initialises OSS for the bucket and
 * uploads the paths while updating a loading dialog. On success it sends the results to the
 * receiver the chosen constructor set, a JS function through JSInterface or a React Native
 * Callback, and upload success, upload failure and init failure each end in release.
 */
package com.rallevel.agencyplus.mvp.web.module;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.rallevel.agencyplus.ali.ALiOSS;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.base.SystemConfigsBean;
import com.rallevel.agencyplus.bean.UploadFileParams;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.mvp.web.JSInterface;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.utils.StringUtils;
import com.rallevel.agencyplus.utils.ToastUtil;
import com.rallevel.filepicker.FilePicker;
import com.rallevel.filepicker.bean.EssFile;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传到阿里云 OSS，最终返回文件地址
 */
public class FileUpload {

    private static final int REQ_CHOOSE = 1001;
    private String jsName;
    /**
     * fileList holds the absolute paths to upload, and fileNameList holds the display names at the
     * same positions.
     */
    private List<String> fileList = new ArrayList<>();
    private List<String> fileNameList = new ArrayList<>();

    /**
     * Set in pickFile and read in updateFileListToAli, so pickFile must run before the picker
     * result arrives.
     */
    private String bucketName = "";
    private String dir = "";

    private BaseActivity mActivity;
    private JSInterface mJSInterface;
    private ReactApplicationContext mReactApplicationContext;
    private Callback mCallback;
    private int maxFileCount;
    private int maxFileSize;

    /**
     * React Native entry: results go to callback as an array of name and url maps, while jsName
     * and mJSInterface stay null.
     */
    public FileUpload(ReactApplicationContext reactApplicationContext,
                      BaseActivity activity, Callback callback) {
        mActivity = activity;
        mReactApplicationContext = reactApplicationContext;
        mCallback = callback;
        reactApplicationContext.addActivityEventListener(mActivityEventListener);
    }

    /**
     * WebView entry: results go to the JS function jsName through jsInterface as a JSON array
     * string.
     */
    public FileUpload(ReactApplicationContext reactApplicationContext,
                      BaseActivity activity, String jsName, JSInterface jsInterface) {
        mActivity = activity;
        mReactApplicationContext = reactApplicationContext;
        this.jsName = jsName;
        mJSInterface = jsInterface;
        reactApplicationContext.addActivityEventListener(mActivityEventListener);
    }

    public void pickFile(UploadFileParams uploadFileParams) {
        if (uploadFileParams != null) {
            maxFileCount = uploadFileParams.getMaxFileCount();
            maxFileSize = uploadFileParams.getMaxFileSize();
            String[] fileTypes = new String[0];
            if (!StringUtils.isEmpty(uploadFileParams.getFileTypes())) {
                // The length check matters for input made only of commas: ",".split(",") gives an
                // empty array and fileTypes stays empty, while "pdf,doc" gives two types.
                if (uploadFileParams.getFileTypes().split(",").length > 0) {
                    fileTypes = uploadFileParams.getFileTypes().split(",");
                }
            }
            if (!StringUtils.isEmpty(uploadFileParams.getBucketName())) {
                bucketName = uploadFileParams.getBucketName();
            } else {
                // With no bucket in the params, the value stored under the ALI_BUCKET_NAME system
                // config is used.
                SystemConfigsBean systemConfigsBean = PreferencesHelper.getInstance().getSystemConfigs().get("ALI_BUCKET_NAME");
                bucketName = systemConfigsBean.getValue();
            }
            dir = uploadFileParams.getDir();

            FilePicker.from(mActivity)
                    .setMaxCount(maxFileCount)
                    .setMaxSize(maxFileSize)
                    .setFileTypes(fileTypes)
                    .setSortType(FilePicker.SORT_TIME)
                    .requestCode(REQ_CHOOSE)
                    .start();
        }
    }

    private void updateFileListToAli() {
        mActivity.showLoading2("获取配置");
        ALiOSS.getInstance().initOSS3(mActivity, bucketName, new ALiOSS.Init2CallBack() {
            @Override
            public void callBack() {
                ALiOSS.getInstance().resetNumber();
                ALiOSS.getInstance().uploadFile(fileList, bucketName, dir, new ALiOSS.ListCallback3() {
                    @Override
                    public void onSuccess(List<String> succeedList, List<String> pathList) {
                        mActivity.dismissLoading2();
                        List<FileObject> files = new ArrayList<>();
                        WritableArray resultUrl = new WritableNativeArray();
                        // URLs and names are paired by index, so this relies on succeedList
                        // following the order of fileList; with three files, the third URL gets
                        // the third name.
                        for (int i = 0; i < succeedList.size(); i++) {
                            FileObject file = new FileObject();
                            file.url = succeedList.get(i);
                            file.name = fileNameList.get(i);
                            files.add(file);

                            WritableMap map = new WritableNativeMap();
                            map.putString("name", fileNameList.get(i));
                            map.putString("url", succeedList.get(i));
                            resultUrl.pushMap(map);
                        }
                        // The FileObject list becomes a JSON array string for the JSInterface
                        // receiver; resultUrl carries the same pairs as native maps for the
                        // Callback.
                        String fileListStr = JSONArray.parseArray(JSON.toJSONString(files)).toString();
                        Logger.d("fileListStr====>" + fileListStr);
                        if (mJSInterface != null)
                            mJSInterface.sendInfoToJs(jsName, fileListStr);
                        if (mCallback != null) {
                            mCallback.invoke(resultUrl);
                        }
                        release();
                    }

                    @Override
                    public void onProgressUpdate(int currentNumber, int totalNumber, long currentSize, long totalSize) {
                        // currentNumber is shown one higher: currentNumber 0 of totalNumber 3,
                        // with currentSize 512 of totalSize 2048, reads 上传中25%(1/3).
                        mActivity.showLoading2("上传中" + getPercent(currentSize, totalSize) + "(" + (currentNumber + 1) + "/" + totalNumber + ")");
                    }

                    @Override
                    public void onFailure() {
                        mActivity.dismissLoading2();
                        ToastUtil.showToast(mActivity, "文件上传失败，请稍后重试");
                        release();
                    }
                });
            }

            @Override
            public void onFailure() {
                mActivity.dismissLoading2();
                release();
            }
        });
    }

    /**
     * Divides to two decimals with half-up rounding, then shifts the point two places and keeps
     * the integer part, so 1 of 3 gives 0.33, then 33, then "33%". unit must be non-zero, because
     * BigDecimal.divide throws on a zero divisor.
     */
    private String getPercent(long number, long unit) {
        BigDecimal b1 = new BigDecimal(number);
        BigDecimal b2 = new BigDecimal(unit);
        return b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).movePointRight(2).intValue() + "%";
    }

    private ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case REQ_CHOOSE:
                        List<? extends EssFile> list = data.getParcelableArrayListExtra(FilePicker.RESULT_SELECTION);
                        // The lists are cleared and refilled only for a non-empty selection; the
                        // upload is started either way.
                        if (!list.isEmpty()) {
                            fileList.clear();
                            fileNameList.clear();
                            for (EssFile essFile : list) {
                                fileList.add(essFile.getAbsolutePath());
                                fileNameList.add(essFile.getName());
                            }
                        }
                        updateFileListToAli();
                        break;
                }
            } else if (requestCode == REQ_CHOOSE) {
                // A cancelled pick releases; results for other request codes are not this one's.
                release();
            }
        }
    };

    /**
     * The context null check means a repeat call only clears jsName again; mCallback and
     * mJSInterface are left as they are.
     */
    private void release() {
        jsName = null;
        if (mReactApplicationContext != null) {
            mReactApplicationContext.removeActivityEventListener(mActivityEventListener);
            mActivity = null;
            mReactApplicationContext = null;
            mActivityEventListener = null;
        }
    }

    /**
     * Holds one uploaded file's name and URL; it is used only to build the JSON string for
     * JSInterface.
     */
    private class FileObject {
        public String name;
        public String url;

    }
}
