/*
 * Stand-in for the Aliyun NLS speech SDK (com.alibaba.idst.util.SpeechRecognizerWithRecorderCallback),
 * which is not served here.
 */
package com.alibaba.idst.util;

public interface SpeechRecognizerWithRecorderCallback {

    void onRecognizedStarted(String msg, int code);

    void onTaskFailed(String msg, int code);

    void onRecognizedResultChanged(String msg, int code);

    void onRecognizedCompleted(String msg, int code);

    void onVoiceData(byte[] data, int size);

    void onVoiceVolume(int volume);

    void onChannelClosed(String msg, int code);
}
