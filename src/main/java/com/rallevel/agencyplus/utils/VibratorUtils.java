/*
 * Starts a repeating vibration and, for a positive time in seconds, has RxTimerUtil call cancel
 * when it elapses. init must run first, because cancel and timed vibration use rxTimerUtil, which
 * stays null until then.
 */
package com.rallevel.agencyplus.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {
    private static Vibrator sVibrator;
    private static RxTimerUtil rxTimerUtil;
    /**
     * Waits 1000 ms, then vibrates 1000 ms, and repeat index 0 loops this until cancelled.
     */
    private static long []pattern={1000,1000};
    public static void init(Context context){
        sVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        rxTimerUtil = RxTimerUtil.getInstance();
    }

    public static void vibrator(int time) {
        if (sVibrator != null) {
            sVibrator.vibrate(pattern, 0);
        }
        if (time>0){
            startTimer(time);
        }
    }

    public static void cancel() {
        rxTimerUtil.cancel2();
        if (sVibrator != null) {
            if (sVibrator.hasVibrator()) { //判断设备是否有振动器
                sVibrator.cancel();
            }
        }
    }

    private static void startTimer(int time){
        // Seconds become milliseconds, so a time of 5 stops the vibration after 5000 ms; zero or
        // less leaves it running until cancel.
        rxTimerUtil.timer2(time*1000, new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                cancel();
            }
        });
    }
}
