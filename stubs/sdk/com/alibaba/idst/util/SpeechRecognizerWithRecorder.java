/*
 * Stand-in for the Aliyun NLS speech SDK (com.alibaba.idst.util.SpeechRecognizerWithRecorder),
 * which is not served here. No NLS speech server exists here, so start() cannot open its channel:
 * it reports the failure as the SDK does, onTaskFailed then onChannelClosed with the error, and
 * returns the error code. Nothing is recorded and no result is produced.
 */
package com.alibaba.idst.util;

public class SpeechRecognizerWithRecorder {

    /** The stand-in's code for "the speech server cannot be reached". */
    public static final int ERROR_CONNECT_FAILED = 10000001;

    private final SpeechRecognizerWithRecorderCallback mCallback;
    private String mToken;
    private String mAppkey;
    private boolean mInverseTextNormalization;
    private boolean mPunctuationPrediction;
    private boolean mIntermediateResult;
    private boolean mVoiceDetection;
    private int mMaxStartSilence;
    private int mMaxEndSilence;

    SpeechRecognizerWithRecorder(SpeechRecognizerWithRecorderCallback callback) {
        mCallback = callback;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setAppkey(String appkey) {
        mAppkey = appkey;
    }

    public void enableInverseTextNormalization(boolean enable) {
        mInverseTextNormalization = enable;
    }

    public void enablePunctuationPrediction(boolean enable) {
        mPunctuationPrediction = enable;
    }

    public void enableIntermediateResult(boolean enable) {
        mIntermediateResult = enable;
    }

    public void enableVoiceDetection(boolean enable) {
        mVoiceDetection = enable;
    }

    public void setMaxStartSilence(int millis) {
        mMaxStartSilence = millis;
    }

    public void setMaxEndSilence(int millis) {
        mMaxEndSilence = millis;
    }

    public int start() {
        String message = "{\"header\":{\"namespace\":\"SpeechRecognizer\",\"name\":\"TaskFailed\",\"status\":"
                + ERROR_CONNECT_FAILED + ",\"status_text\":\"cannot connect to the NLS speech server\"}}";
        if (mCallback != null) {
            mCallback.onTaskFailed(message, ERROR_CONNECT_FAILED);
            mCallback.onChannelClosed(message, ERROR_CONNECT_FAILED);
        }
        return ERROR_CONNECT_FAILED;
    }

    public int stop() {
        return 0;
    }
}
