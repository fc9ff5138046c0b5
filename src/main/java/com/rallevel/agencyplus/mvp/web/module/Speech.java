/*
 * Runs speech recognition for a JS caller and sends each final text to the named JS function. The
 * constructor creates the SpeechRecognizerTool once, and every request() on the instance reuses
 * it. If RECORD_AUDIO is already granted, recognition starts at once. Otherwise XXPermissions
 * shows an explanatory dialog and starts recognition when the permission is granted. release()
 * destroys the tool and drops the activity and the JS interface.
 */
package com.rallevel.agencyplus.mvp.web.module;

import android.content.Context;
import android.widget.Toast;

import androidx.core.content.PermissionChecker;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.mvp.web.JSInterface;
import com.rallevel.agencyplus.utils.PermissionInterceptor;
import com.rallevel.agencyplus.utils.SpeechRecognizerTool;

import java.util.List;

public class Speech {
    private BaseActivity mActivity;
    private JSInterface mJSInterface;
    private SpeechRecognizerTool mSpeechRecognizerTool;

    public Speech(BaseActivity activity, JSInterface jsInterface) {
        this.mActivity = activity;
        mJSInterface = jsInterface;
        initSpeech(activity);
    }


    /**
     * createTool() runs here once, ahead of every startASR() call made by request().
     */
    private void initSpeech(Context context) {
        mSpeechRecognizerTool = new SpeechRecognizerTool(context);
        mSpeechRecognizerTool.createTool();
    }

    public void request(String fnName) {
        // PermissionChecker also reports a denial through app ops, not only a missing manifest
        // grant.
        int record = PermissionChecker.checkSelfPermission(mActivity, Permission.RECORD_AUDIO);
        boolean recordPermiss = record == PermissionChecker.PERMISSION_GRANTED;

        if (recordPermiss) {
            // Each final result is logged and passed to JS unchanged, using the fnName captured by
            // this lambda.
            mSpeechRecognizerTool.startASR(finalResult -> {
                Logger.d("语音识别返回值fnName:" + fnName + "   finalResult===>" + finalResult);
                mJSInterface.sendInfoToJs(fnName, finalResult);
            });
        } else {
            XXPermissions.with(mActivity).permission(Permission.RECORD_AUDIO)
                    .interceptor(new PermissionInterceptor() {
                        @Override
                        public String getMessage() {
                            return mActivity.getString(R.string.app_name) + "将在您进行语音输入时使用麦克风权限，以记录您的声音并转化成文字";
                        }

                        @Override
                        public String getTitle() {
                            return "麦克风权限";
                        }
                    })
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // After the grant, recognition starts straight away, so the user does
                            // not need to trigger it again.
                            mSpeechRecognizerTool.startASR(finalResult -> {
                                Logger.d("语音识别返回值fnName:" + fnName + "   finalResult===>" + finalResult);
                                mJSInterface.sendInfoToJs(fnName, finalResult);
                            });
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // On denial, a toast asks the user to turn on the microphone
                            // permission in settings, and JS gets no reply.
                            Toast.makeText(mActivity, "没有语音权限，请到管理权限开启语音权限", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    public void release() {
        mActivity = null;
        mJSInterface = null;
        // Destroys the recognizer that the constructor created.
        if (null != mSpeechRecognizerTool) {
            mSpeechRecognizerTool.destroyTool();
        }
    }
}
