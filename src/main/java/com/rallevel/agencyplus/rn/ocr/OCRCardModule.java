/*
 * Lets JavaScript start a native ID-card recognition screen and receive the result through a
 * promise. ocr stores the caller's promise in a single field and launches IdCardActivity with a
 * fixed request code. The listener registered in the constructor receives the activity result,
 * reads the IdCardImgBean extra and resolves the promise with a map of name, address and card
 * number, or rejects it. Only one promise is held at a time, so a second call before the result
 * arrives replaces the stored one.
 */
package com.rallevel.agencyplus.rn.ocr;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.mvp.idcard.IdCardActivity;
import com.rallevel.agencyplus.mvp.idcard.IdCardImgBean;

public class OCRCardModule extends ReactContextBaseJavaModule {

    /**
     * Set by each ocr call and read only by the result listener; it is not cleared after resolving
     * or rejecting.
     */
    private Promise mPromise;

    /**
     * Results that carry any other request code pass through the listener untouched.
     */
    private static final int REQUESTCODE_IDCARDOCR = 103;

    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(activity, requestCode, resultCode, data);
            // An OK result carrying this module's request code resolves the promise; any other
            // result for that code (the screen left without a card) rejects it.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQUESTCODE_IDCARDOCR) {
                    // The recognition screen hands back the card as a Serializable extra under the
                    // key "IdCardImgBean".
                    IdCardImgBean bean = (IdCardImgBean) data.getExtras().getSerializable("IdCardImgBean");
                    Logger.d("idCardStr====>" + bean);
                    // If the bean is missing, the promise is left pending rather than rejected.
                    if (mPromise != null && bean != null) {
                        WritableMap map = Arguments.createMap();
                        map.putString("name", bean.getName());
                        map.putString("address", bean.getAddress());
                        map.putString("cardNum", bean.getCardNum());
                        mPromise.resolve(map);
                    }
                }
            } else if (requestCode == REQUESTCODE_IDCARDOCR && mPromise != null) {
                mPromise.reject("未识别身份证");
            }
        }
    };

    public OCRCardModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The listener sees every activity result delivered to the React context, which is why it
        // checks the request code.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @ReactMethod
    public void ocr(Promise promise) {
        // With no current activity, this rejects before the promise is stored or launched.
        if (getCurrentActivity() == null) {
            promise.reject("未识别身份证");
            return;
        }
        // Stored before launching so the result listener can settle it.
        mPromise = promise;
        IdCardActivity.toActivityForResult(getCurrentActivity(), REQUESTCODE_IDCARDOCR);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "OCRCardModule";
    }
}
