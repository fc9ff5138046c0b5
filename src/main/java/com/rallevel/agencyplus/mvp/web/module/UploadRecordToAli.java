/*
 * Uploads a list of recordings through the shared ALiOSS instance and returns them to JS as a JSON
 * array string. uploadRecord() does nothing when CommUtil.isNotEmpty rejects the list. Otherwise
 * OSS is initialised first. In its ready callback, a loading view is shown, the instance is reset
 * and the beans are uploaded. On bean success the list is serialised and sent to fnName; on
 * failure only a toast is shown.
 */
package com.rallevel.agencyplus.mvp.web.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.rallevel.agencyplus.ali.ALiOSS;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.mvp.web.JSInterface;
import com.rallevel.agencyplus.mvp.web.RecordRean;
import com.rallevel.agencyplus.utils.CommUtil;
import com.rallevel.agencyplus.utils.ToastUtil;

import java.util.List;

public class UploadRecordToAli {
    BaseActivity mActivity;
    String fnName;
    List<RecordRean> recordReans;
    JSInterface mJSInterface;

    public UploadRecordToAli(BaseActivity activity, JSInterface jsInterface, String fnName, List<RecordRean> recordReans) {
        mActivity = activity;
        this.fnName = fnName;
        mJSInterface = jsInterface;
        this.recordReans = recordReans;
    }

    public void uploadRecord() {
        // When the list is rejected, nothing is uploaded and JS gets no reply.
        if (CommUtil.isNotEmpty(recordReans)) {
            updataRecordToAli();
        }
    }

    private void updataRecordToAli() {
        Logger.d("上传到阿里updataRecordToAli====>");
        // The loading view and the upload run only inside the init callback, so they wait until
        // initOSS() reports ready.
        ALiOSS.getInstance().initOSS(mActivity, () -> {
            mActivity.showLoading();
            // Called on the shared instance before each batch, ahead of uploadBean().
            ALiOSS.getInstance().resetNumber();
            ALiOSS.getInstance().uploadBean(recordReans, false, false, new ALiOSS.ListCallback() {
                @Override
                public void onSuccess(List<String> urlList, List<String> judgeUrlList) {
                    // Only dismisses the loading view, because the reply to JS is sent from
                    // onSuccessBean.
                    mActivity.dismissLoading();
                }

                @Override
                public void onSuccessBean(List<RecordRean> urlList, List<String> judgeUrlList) {
                    mActivity.dismissLoading();
                    // Sends this instance's recordReans rather than the callback's urlList,
                    // serialised by fastjson into a JSON array string.
                    String recordListStr = JSONArray.parseArray(JSON.toJSONString(recordReans)).toString();
                    mJSInterface.sendInfoToJs(fnName, recordListStr);
                }

                @Override
                public void onFailure() {
                    mActivity.dismissLoading();
                    // On failure JS receives nothing; only a toast is shown.
                    ToastUtil.showToast(mActivity, "语音上传失败，请稍后重试");
                }
            });
        });
    }
}
