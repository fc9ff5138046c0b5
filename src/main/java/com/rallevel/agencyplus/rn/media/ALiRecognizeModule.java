/*
 * Exposes Alibaba NLS speech recognition to React Native. aliVoiceRecognition and
 * voiceRecognizeWithNativeWindow request microphone permission, then startRecognizer creates a
 * recorder-backed recognizer from the shared NlsClient, configures it with the given token and
 * starts it; the second method also shows a native dialog whose cancel button stops recognition.
 * Recognizer callbacks arrive in MyCallback, which forwards results or failure as Messages to
 * MyHandler. MyHandler closes the dialog and settles the promise it captured when recognition
 * started. The client and any recognizer are released when the React instance is destroyed.
 */
package com.rallevel.agencyplus.rn.media;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechRecognizerWithRecorder;
import com.alibaba.idst.util.SpeechRecognizerWithRecorderCallback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.utils.AlertDialogUtil;
import com.rallevel.agencyplus.utils.PermissionInterceptor;
import com.rallevel.agencyplus.utils.StringUtils;
import com.rallevel.agencyplus.utils.ToastUtil;

import java.util.List;

/**
 * description: 阿里语音识别
 */
public class ALiRecognizeModule extends ReactContextBaseJavaModule {
    /**
     * Prefix for every log line written by this module and its nested classes.
     */
    public static final String TAG = "ALiRecognizeModule--->";
    /**
     * Promise of the most recent recognition request; each call overwrites it, and startRecognizer
     * hands its current value to a new MyHandler.
     */
    private Promise mPromise;
    private NlsClient client;
    /**
     * Recognizer from the latest start, replaced each time startRecognizer runs; closeRecognition,
     * the dialog cancel button and teardown all stop it.
     */
    private SpeechRecognizerWithRecorder speechRecognizer;

    public ALiRecognizeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // One NlsClient per module instance, created eagerly and reused for every recognizer.
        client = new NlsClient();
    }

    @Override
    public String getName() {
        return "ALiRecognizeModule";
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Stops any running recognizer before the client it was created from is released.
        if (speechRecognizer != null) {
            speechRecognizer.stop();
        }
        if (client != null) {

            client.release();
        }
    }

    @ReactMethod
    public void aliVoiceRecognition(String token, Promise promise) {
        this.mPromise = promise;
        XXPermissions.with(getCurrentActivity())
                .permission(Permission.RECORD_AUDIO)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getMessage() {
                        return getCurrentActivity().getString(R.string.app_name) + "将在您进行语音输入时使用麦克风权限，以记录您的声音并转化成文字";
                    }

                    @Override
                    public String getTitle() {
                        return "麦克风权限";
                    }
                })
                .request(new OnPermissionCallback() {

                    // startRecognizer reads mPromise at this point, so it binds whichever promise
                    // the latest call stored.
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        startRecognizer(token);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtil.showToast(getCurrentActivity(), "请打开麦克风权限");
                        mPromise.reject("麦克风权限未打开");
                    }
                });
    }

    @ReactMethod
    public void voiceRecognizeWithNativeWindow(String token, Promise promise) {
        this.mPromise = promise;
        XXPermissions.with(getCurrentActivity())
                .permission(Permission.RECORD_AUDIO)
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getMessage() {
                        return getCurrentActivity().getString(R.string.app_name) + "将在您进行语音输入时使用麦克风权限，以记录您的声音并转化成文字";
                    }

                    @Override
                    public String getTitle() {
                        return "麦克风权限";
                    }
                })
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Recognition starts before the dialog is shown; when a result or failure
                        // arrives, MyHandler closes the dialog.
                        startRecognizer(token);
                        /**
                         * 原生的对话框
                         */
                        AlertDialogUtil.baiduSpeechDailog(getCurrentActivity(), new AlertDialogUtil.CancelListener() {
                            @Override
                            public void cancelOnclick() {
                                // Cancelling only stops the recognizer and closes the dialog; it
                                // does not settle the promise itself.
                                Logger.d(TAG+"取消弹出框","error===>");
                                if (speechRecognizer != null) {
                                    speechRecognizer.stop();
                                }
                                AlertDialogUtil.closeSpeechDailog();
                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtil.showToast(getCurrentActivity(), "请打开麦克风权限");
                        mPromise.reject("麦克风权限未打开");
                    }
                });
    }

    /**
     * Stops the current recognizer and resolves this call's own promise with null at once; the
     * recognition promise is left to any callbacks that follow.
     */
    @ReactMethod
    public void closeRecognition(Promise promise){
        if (speechRecognizer != null) {
            speechRecognizer.stop();
        }
        promise.resolve(null);
    }

    /**
     * Turns recognizer callbacks into Handler messages. A failure sends an empty message with what
     * set to -1, while changed and completed results send a message whose obj is the raw JSON
     * string and whose what stays 0. Being static, it holds no reference to the module.
     */
    private static class MyCallback implements SpeechRecognizerWithRecorderCallback {
        private Handler handler;

        public MyCallback(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onRecognizedStarted(final String asrOut, int status) {
            Logger.d(TAG+"OnRecognizedStarted "+ asrOut + ": " + status);
        }

        @Override
        public void onTaskFailed(final String asrOut, int status) {
            Logger.d(TAG+"OnTaskFailed "+ asrOut + ": " + status);
            // what = -1 is the failure signal that MyHandler checks for.
            handler.sendEmptyMessage(-1);
        }

        @Override
        public void onRecognizedResultChanged(final String asrOut, int status) {
            Logger.d(TAG+"OnRecognizedResultChanged "+ asrOut + ": " + status);
            // A freshly constructed Message has what equal to 0, which MyHandler treats as a
            // result.
            Message message = new Message();
            message.obj = asrOut;
            handler.sendMessage(message);
        }

        @Override
        public void onRecognizedCompleted(final String asrOut, int status) {
            Logger.d(TAG+"OnRecognizedCompleted "+ asrOut + ": " + status);
            Message message = new Message();
            message.obj = asrOut;
            handler.sendMessage(message);
        }


        @Override
        public void onVoiceData(byte[] data, int size) {
            // Just leave it here.
            // You can store audio data into file so that you may check the data later.
        }

        @Override
        public void onVoiceVolume(int volume) {
        }

        @Override
        public void onChannelClosed(String reponse, int status) {
            Logger.d(TAG+"OnChannelClosed "+ reponse + ": " + status);
        }
    };

    /**
     * 开始识别
     */
    public void startRecognizer(String token) {
        // An empty token rejects at once and no recognizer is created.
        if (StringUtils.isEmpty(token)) {
            mPromise.reject("语音初始化失败，请稍后重试");
            return;
        }
        // Each start gets its own handler bound to the current promise, so this run's results
        // settle this promise even if mPromise is replaced later.
        MyHandler myHandler = new MyHandler(mPromise);
        MyCallback callback = new MyCallback(myHandler);
        // 创建识别实例
        speechRecognizer = client.createRecognizerWithRecorder(callback);

        // 设置token
        speechRecognizer.setToken(token);
        // 设置appkey
        speechRecognizer.setAppkey("YOUR_APP_KEY"); // your appkey
        // 设置是否将中文数字转换为阿拉伯数字
        speechRecognizer.enableInverseTextNormalization(true);
        // 设置是否开启标点符号预测
        speechRecognizer.enablePunctuationPrediction(true);
        // 设置是否得到语音识别的中间结果
        speechRecognizer.enableIntermediateResult(false);
        // 设置是否启动语音检测
        speechRecognizer.enableVoiceDetection(true);
        // 设置启动或结束检测点间的静音长度 *
        speechRecognizer.setMaxStartSilence(1000);
        speechRecognizer.setMaxEndSilence(2000);

        // The return code of start is only logged.
        int code = speechRecognizer.start();
        Logger.d(TAG + "code: " + code);
    }


    /**
     * 持有本次识别的Promise，直到结果返回
     */
    private static class MyHandler extends Handler {
        /**
         * Fixed at construction, so a later request cannot redirect this run's result.
         */
        private final Promise mPromise;

        public MyHandler(Promise promise) {
            mPromise = promise;
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, including for aliVoiceRecognition, where no dialog was
            // shown.
            AlertDialogUtil.closeSpeechDailog();
            // A result needs what other than -1 and a non-null obj; anything else rejects. For
            // example, the text {"payload":{"result":"hi"}} resolves with "hi", while an empty
            // string or JSON without payload resolves with null rather than rejecting.
            if (msg.what != -1 && msg.obj != null) {
                String text = (String) msg.obj;
                String result = null;
                if (!text.equals("")) {
                    JSONObject jsonObject = JSONObject.parseObject(text);
                    if (jsonObject.containsKey("payload")) {
                        result = jsonObject.getJSONObject("payload").getString("result");
                    }
                }
                Logger.d(TAG + "result:" + result);
                // A run can deliver several messages, such as a changed result followed by a
                // completed one; once React Native's promise is settled, later resolve or reject
                // calls on it have no effect.
                mPromise.resolve(result);
                return;
            }
            Logger.d(TAG + "Empty message received.");
            mPromise.reject("亲,我没有听清哦");
        }
    }
}
