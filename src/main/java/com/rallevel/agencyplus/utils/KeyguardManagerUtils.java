/*
 * Checks whether the keyguard is showing. It also turns the screen on for a limited time and
 * disables a non-secure keyguard so that a prompt can be seen.
 */
package com.rallevel.agencyplus.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * 锁屏相关：是否锁屏、亮屏并解锁
 */
public class KeyguardManagerUtils {

    /**
     * Ten seconds in milliseconds, used as the wake lock's timeout.
     */
    private static final long WAKE_TIME = 10 * 1000;

    /**
     * 是否处于锁屏状态
     */
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardLocked();
    }

    /**
     * 点亮屏幕并解除锁屏（需要 WAKE_LOCK、DISABLE_KEYGUARD 权限；有密码的锁屏解除不了，由强提醒页面显示在锁屏之上）
     */
    @SuppressWarnings("deprecation")
    public static void wakeUpAndUnlock(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, not just keeps it
        // on. The tag names this lock in the system's wake lock reports.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "agencyplus:forceTip");
        //点亮屏幕，超时自动释放
        wakeLock.acquire(WAKE_TIME);
        //解锁
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // disableKeyguard stays in effect until reenableKeyguard is called on the same lock object
        // or the process ends.
        keyguardManager.newKeyguardLock("agencyplus:forceTip").disableKeyguard();
    }
}
