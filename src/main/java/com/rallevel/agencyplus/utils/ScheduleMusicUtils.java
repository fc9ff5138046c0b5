/*
 * Plays the schedule reminder ringtone in a loop through one MediaPlayer held by a process-wide
 * instance. Playback stops on demand or after a delay posted to a main-thread Handler. init() must
 * run before getInstance() is used, or getInstance() returns null. Every play() calls stop()
 * first, so at most one player and one pending stop exist at any time.
 */
package com.rallevel.agencyplus.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.rallevel.agencyplus.R;

/**
 * 日程强提醒铃声（res/raw/schedule_remind）
 */
public class ScheduleMusicUtils {
    private static ScheduleMusicUtils instance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer;
    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    private ScheduleMusicUtils(Context context) {
        // The application context is kept so the long-lived instance does not hold an Activity.
        mContext = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new ScheduleMusicUtils(context);
    }

    public static ScheduleMusicUtils getInstance() {
        return instance;
    }

    /**
     * 循环播放铃声
     *
     * @param time 秒，time秒后停止；小于等于0时一直播放到 stop()
     */
    public void play(int time) {
        stop();
        // create() returns null when the resource cannot be prepared, and play() then leaves
        // nothing running.
        mMediaPlayer = MediaPlayer.create(mContext, R.raw.schedule_remind);
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setLooping(true);
        mMediaPlayer.start();
        if (time > 0) {
            // Example: time = 30 stops the ringtone 30 000 ms later; the long multiplier keeps
            // large values from overflowing int.
            mHandler.postDelayed(stopRunnable, time * 1000L);
        }
    }

    public void stop() {
        // Removing the pending stop first keeps a delayed stop from an earlier play() from cutting
        // off a later one.
        mHandler.removeCallbacks(stopRunnable);
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            // The player is released and dropped, so each play() builds a fresh one.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
