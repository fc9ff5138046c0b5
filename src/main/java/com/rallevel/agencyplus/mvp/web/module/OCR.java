/*
 * Runs an ID-card scan for a JS caller and hands the result back to it. The constructor registers
 * an activity-result listener on the React context. request() asks for camera permission and, if
 * it is granted, opens IdCardActivity with request code 1001. An OK result with that code sends
 * the IdCardImgBean to the JS function named by jsName and unregisters the listener, and any
 * non-OK result unregisters it without a reply. Each instance serves one scan, since release()
 * drops the context, activity and listener references.
 */
package com.rallevel.agencyplus.mvp.web.module;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.mvp.idcard.IdCardActivity;
import com.rallevel.agencyplus.mvp.idcard.IdCardImgBean;
import com.rallevel.agencyplus.mvp.web.JSInterface;
import com.rallevel.agencyplus.utils.PermissionCallback;
import com.rallevel.agencyplus.utils.XPermissionUtils;

public class OCR {
    private BaseActivity mActivity;
    private ReactApplicationContext mReactApplicationContext;
    /**
     * onActivityResult matches this code to pick the ID-card result out of every result delivered
     * to the same listener.
     */
    private static final int REQUESTCODE_IDCARDOCR = 1001;
    private String jsName;
    private JSInterface mJSInterface;
    /**
     * The constructor registers this listener and release() removes it, so it only sees results
     * while a scan is pending.
     */
    private ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // An OK result with any other request code leaves the listener registered, so
                    // the pending scan can still finish.
                    switch (requestCode) {
                        case REQUESTCODE_IDCARDOCR://idcard返回值
                            // Reads the bean that IdCardActivity stores under the "IdCardImgBean"
                            // extra key.
                            IdCardImgBean idCardImgBean = (IdCardImgBean) data.getExtras().getSerializable("IdCardImgBean");
                            Logger.d("return_idcardStr====>" + idCardImgBean.getCardNum());
                            mJSInterface.sendJsonBeanToJs(jsName, idCardImgBean);
                            release();
                            break;
                    }
                    break;
                default:
                    // A cancelled or failed result ends the scan without calling back into JS.
                    release();
                    break;
            }
        }
    };

    public OCR(ReactApplicationContext reactApplicationContext, BaseActivity activity, String jsName, JSInterface jsInterface) {
        this.mActivity = activity;
        this.mReactApplicationContext = reactApplicationContext;
        this.jsName = jsName;
        this.mJSInterface = jsInterface;
        reactApplicationContext.addActivityEventListener(mActivityEventListener);
    }

    public void request() {
        XPermissionUtils.requestTakePhotoPermission(mActivity, new PermissionCallback() {
            @Override
            public void agree() {
                IdCardActivity.toActivityForResult(mActivity, REQUESTCODE_IDCARDOCR);
            }

            @Override
            public void disagree() {
                // A refused permission ends the scan without opening the activity or notifying JS.
                release();
            }
        });
    }

    private void release() {
        jsName = null;
        // A second call skips the listener removal because the context is already null, and only
        // clears jsName again.
        if (null != mReactApplicationContext) {
            mReactApplicationContext.removeActivityEventListener(mActivityEventListener);
            mActivity = null;
            mReactApplicationContext = null;
            mActivityEventListener = null;
        }
    }
}
