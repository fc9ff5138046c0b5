/*
 * Keeps at most one voice-input dialog in a static field: showing a new one closes the previous,
 * and closeSpeechDailog dismisses and forgets it.
 */
package com.rallevel.agencyplus.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 语音识别时的原生提示框（同一时间只有一个）
 */
public class AlertDialogUtil {

    /**
     * Holds the dialog, and with it the Context it was built from, until closeSpeechDailog clears
     * it.
     */
    private static AlertDialog speechDialog;

    public interface CancelListener {
        void cancelOnclick();
    }

    /**
     * 显示"正在聆听"提示框，点取消回调 listener（由调用方关闭提示框）
     */
    public static void baiduSpeechDailog(Context context, final CancelListener listener) {
        closeSpeechDailog();
        // Not cancelable, so back and outside taps leave it open; Cancel is the user's only exit,
        // and AlertDialog dismisses itself when that button is pressed.
        speechDialog = new AlertDialog.Builder(context)
                .setTitle("语音输入")
                .setMessage("正在聆听，请说话…")
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> {
                    if (listener != null) {
                        listener.cancelOnclick();
                    }
                })
                .create();
        speechDialog.show();
    }

    /**
     * 关闭提示框；没有显示时什么也不做
     */
    public static void closeSpeechDailog() {
        if (speechDialog != null) {
            if (speechDialog.isShowing()) {
                speechDialog.dismiss();
            }
            speechDialog = null;
        }
    }
}
