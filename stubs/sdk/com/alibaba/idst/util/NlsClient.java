/*
 * Stand-in for the Aliyun NLS speech SDK (com.alibaba.idst.util.NlsClient), which is not served
 * here: plain; it creates recognizers.
 */
package com.alibaba.idst.util;

public class NlsClient {

    public SpeechRecognizerWithRecorder createRecognizerWithRecorder(SpeechRecognizerWithRecorderCallback callback) {
        return new SpeechRecognizerWithRecorder(callback);
    }

    public void release() {
    }
}
