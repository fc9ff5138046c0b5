/*
 * Wraps one platform SpeechRecognizer and registers itself as its RecognitionListener, so the
 * recogniser's events come back into onResults and onError here. startASR stores the callback that
 * the next final result goes to. Errors only show a toast and never reach the callback. After
 * destroyTool both the recogniser and the callback are null, so createTool must run again before
 * startASR does anything but show the unavailable toast.
 */
package com.rallevel.agencyplus.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.rallevel.agencyplus.logger.Logger;

import java.util.ArrayList;

/**
 * 语音识别（系统 SpeechRecognizer，普通话）：createTool() 创建识别器，startASR() 开始一次识别，
 * 每次识别的最终结果交给 ResultsCallback；destroyTool() 释放。须在主线程调用。
 * 本机没有语音识别服务时提示"语音识别不可用"，不回调。
 */
public class SpeechRecognizerTool implements RecognitionListener {

    public interface ResultsCallback {
        void onResults(String finalResult);
    }

    private final Context mContext;
    private SpeechRecognizer mSpeechRecognizer;
    private ResultsCallback mResultsCallback;

    public SpeechRecognizerTool(Context context) {
        mContext = context;
    }

    public synchronized void createTool() {
        // Once a recogniser exists, further calls do nothing; when no recognition service is
        // installed, the field stays null.
        if (mSpeechRecognizer == null && SpeechRecognizer.isRecognitionAvailable(mContext)) {
            mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
            mSpeechRecognizer.setRecognitionListener(this);
        }
    }

    public synchronized void destroyTool() {
        if (mSpeechRecognizer != null) {
            // Cancelling before destroy drops any recognition in progress, so no more listener
            // events arrive for it.
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.destroy();
            mSpeechRecognizer = null;
        }
        // With the callback cleared, a result that still arrives after destroy is logged but not
        // delivered.
        mResultsCallback = null;
    }

    public void startASR(ResultsCallback callback) {
        if (mSpeechRecognizer == null) {
            ToastUtil.showToast(mContext, "语音识别不可用");
            return;
        }
        // Each call replaces the previous callback, so only the latest caller receives the result.
        mResultsCallback = callback;
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Recognition is requested in mainland Mandarin (zh-CN) using the free-form language
        // model.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, mContext.getPackageName());
        mSpeechRecognizer.startListening(intent);
    }

    @Override
    public void onResults(Bundle results) {
        // The recogniser returns candidate texts, best first; only the top one is used.
        ArrayList<String> texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // A null bundle, a missing list or an empty list all yield "", so the callback still
        // fires, with an empty string.
        String text = texts == null || texts.isEmpty() ? "" : texts.get(0);
        Logger.d("语音识别结果===>" + text);
        if (mResultsCallback != null) {
            mResultsCallback.onResults(text);
        }
    }

    @Override
    public void onError(int error) {
        Logger.e("语音识别出错===>" + error);
        // No-match and speech-timeout errors ask the user to speak again; every other error code
        // shows a generic failure message.
        ToastUtil.showToast(mContext, error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT
                ? "没有听清，请再说一次" : "语音识别失败");
    }

    /**
     * The remaining listener events are not used.
     */
    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
