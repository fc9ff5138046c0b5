/*
 * Records microphone audio into one file and reports through callbacks posted to the main looper.
 * startRecord configures and starts the recorder, then starts a 100 ms loop that polls the
 * amplitude. release is the single teardown path: it cancels the loop, stops the recorder and
 * returns the elapsed time. stopRecord, cancelRecord, a start failure and the 60-second limit all
 * go through release. A cancel or a failure also deletes the file.
 */
package com.rallevel.agencyplus.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.rallevel.agencyplus.logger.Logger;

import java.io.File;
import java.io.IOException;

/**
 * 录音（AAC）到指定文件，录音时按音量回调 1~5 级；回调都在主线程
 * stopRecord 只结束录音，不回调 stop；stop 只在录满最长时长自动结束时回调
 */
public class MediaRecorderUtils {

    public interface CallBack {
        /**
         * @param volume 音量等级 1~5
         */
        void updateMicStatus(int volume);

        void error(String message);

        /**
         * @param duration 录音时长（毫秒）
         */
        void stop(long duration);

        void cancel();
    }

    private static final int MAX_DURATION = 60 * 1000;//最长录音 60 秒
    private static final int SPACE = 100;//音量刷新间隔（毫秒）

    private final File file;
    private final CallBack callBack;
    /**
     * Bound to the main looper, so every callback reaches the UI thread no matter which thread
     * calls in or raises recorder events.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder mediaRecorder;
    /**
     * Set from elapsedRealtime when recording starts. This clock is monotonic and ignores
     * wall-clock changes, so the computed durations stay correct.
     */
    private long startTime;

    private final Runnable updateMicStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    public MediaRecorderUtils(File file, CallBack callBack) {
        this.file = file;
        this.callBack = callBack;
    }

    public void startRecord() {
        try {
            mediaRecorder = new MediaRecorder();
            // MediaRecorder's state machine needs source, format, encoder and output file set in
            // this order before prepare.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.setMaxDuration(MAX_DURATION);
            mediaRecorder.setOnInfoListener((mr, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    // The duration is taken before the post because release clears the recorder.
                    // With the 60-second cap it is about 60000 ms.
                    final long duration = release();
                    handler.post(() -> callBack.stop(duration));
                }
            });
            mediaRecorder.prepare();
            mediaRecorder.start();
            startTime = SystemClock.elapsedRealtime();
            handler.post(updateMicStatusTimer);
        } catch (IOException | RuntimeException e) {
            Logger.e("MediaRecorderUtils 录音失败:" + e.getMessage());
            release();
            // The partial or empty file is deleted, so a failed attempt leaves no file.
            file.delete();
            final String message = "录音失败:" + e.getMessage();
            handler.post(() -> callBack.error(message));
        }
    }

    /**
     * 结束录音，文件保留
     */
    public void stopRecord() {
        release();
    }

    /**
     * 取消录音，删除文件
     */
    public void cancelRecord() {
        release();
        file.delete();
        handler.post(callBack::cancel);
    }

    /**
     * 停止并释放录音机，返回已录时长（毫秒）
     */
    private long release() {
        handler.removeCallbacks(updateMicStatusTimer);
        // When nothing is recording, it only clears the timer and returns 0. This covers a second
        // stop or a stop after a failure.
        if (mediaRecorder == null) {
            return 0;
        }
        long duration = SystemClock.elapsedRealtime() - startTime;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // 刚开始就停止时没有数据，stop 会抛异常
            Logger.e("MediaRecorderUtils stop:" + e.getMessage());
        }
        mediaRecorder.release();
        mediaRecorder = null;
        return duration;
    }

    private void updateMicStatus() {
        if (mediaRecorder == null) {
            return;
        }
        // 振幅 0~32767 换算成分贝（0~90），每 20 分贝一级
        int amplitude = mediaRecorder.getMaxAmplitude();
        // Examples: amplitude 1000 gives 60 dB, so level 1 + 3 = 4. Amplitude 32767 gives about 90
        // dB, so level 1 + 4 = 5. Amplitude 0 or 1 gives level 1.
        double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
        callBack.updateMicStatus(Math.min(5, 1 + (int) (db / 20)));
        // The timer re-posts itself every SPACE ms. release removes it, and the null check above
        // stops a run that was already queued.
        handler.postDelayed(updateMicStatusTimer, SPACE);
    }
}
