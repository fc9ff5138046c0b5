/*
 * Base for subscriptions whose messages open a forced tip screen. Each payload is parsed from JSON
 * into a WsCusInfoBean tagged with this subscription's path. Then, on the main thread,
 * ForceTipActivity is launched and sound, vibration or both are started according to the project's
 * reminder setting. If the screen is locked when a tip arrives, the bean and the arrival time are
 * stored and the device is woken. Subclasses that call initOnScreenListener then reopen the tip on
 * unlock with the remaining countdown, and showTime decides whether a countdown is shown at all.
 */
package com.rallevel.agencyplus.websocket.subscribe;

import android.os.Handler;
import android.os.Looper;

import com.rallevel.agencyplus.bean.ProjectSettingBean;
import com.rallevel.agencyplus.bean.WsCusInfoBean;
import com.rallevel.agencyplus.broadcast.ScreenBroadcastListener;
import com.rallevel.agencyplus.mvp.schedule.ForceTipActivity;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.service.ws.WsWholeInstance;
import com.rallevel.agencyplus.utils.CommUtil;
import com.rallevel.agencyplus.utils.KeyguardManagerUtils;
import com.rallevel.agencyplus.utils.ScheduleMusicUtils;
import com.rallevel.agencyplus.utils.VibratorUtils;
import com.rallevel.agencyplus.websocket.stomp.StompMessage;

/**
 * 通知信息的监听
 * 1.弹窗
 */
public abstract class AbNotifySubscribe extends AbSubscribe {

    /**
     * Wall-clock milliseconds when the last tip arrived on a locked screen. tipAgain subtracts the
     * time elapsed since then from the countdown.
     */
    protected long screenOffTipTime;
    /**
     * Posts to the main looper, so the tip and reminder work runs on the UI thread whatever thread
     * delivers the message.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onMessage(StompMessage stompMessage) {
        super.onMessage(stompMessage);
        // Parse failures are printed and swallowed, including the case where Gson returns null for
        // an empty payload and setPath then throws. Failures inside the posted runnable are not
        // caught here.
        try {
            WsCusInfoBean wsCusInfoBean = CommUtil.getGson().fromJson(stompMessage.getPayload(), WsCusInfoBean.class);
            wsCusInfoBean.setPath(mPath);

            openTip(wsCusInfoBean);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers with the shared screen broadcaster. Only the user-present (unlock) event is acted
     * on, so a tip that arrived while the screen was locked is shown again after unlock.
     */
    protected void initOnScreenListener() {
        ScreenBroadcastListener.getInstance().registerListener((new ScreenBroadcastListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {

            }

            @Override
            public void onScreenOff() {

            }

            @Override
            public void onUserPresent() {
                // The flag is static, so every registered instance's listener reacts to a tip
                // stored by any instance, using its own showTime and arrival time.
                if (WsWholeInstance.screenOffHadForceTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tipAgain();
                        }
                    });
                }
            }
        }));
    }

    /**
     * 在弹窗已被激活的状态下,亮屏,解锁
     */
    private void tipAgain() {
        if (WsWholeInstance.wsCusInfoBean == null) {
            return;
        }
        if (showTime()) {
            long currentTime = System.currentTimeMillis();
            // Remaining seconds are the window (endTime minus sysTime) less the seconds since
            // arrival. For example, a 60000 ms window and an unlock 25000 ms later give 60 - 25 =
            // 35.
            int showTime = (int) ((WsWholeInstance.wsCusInfoBean.getEndTime() - WsWholeInstance.wsCusInfoBean.getSysTime()) / 1000) - (int) ((currentTime - screenOffTipTime) / 1000);
            // If the countdown ran out while locked, no tip reopens, and the sound and vibration
            // started by openTip are stopped.
            if (showTime > 0) {
                ForceTipActivity.toActivity(mContext, showTime, WsWholeInstance.wsCusInfoBean);
            } else {
                VibratorUtils.cancel();
                ScheduleMusicUtils.getInstance().stop();
            }
        } else {
            // -1 means no countdown, the same value openTip uses.
            ForceTipActivity.toActivity(mContext, -1, WsWholeInstance.wsCusInfoBean);
        }
    }

    /**
     * 弹窗
     */
    private void openTip(final WsCusInfoBean forceTipBean) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // On a locked screen the arrival time and a flag are recorded, so onUserPresent
                // can reopen the tip with the incoming bean.
                if (KeyguardManagerUtils.isKeyguardLocked(mContext)) {
                    screenOffTipTime = System.currentTimeMillis();
                    WsWholeInstance.screenOffHadForceTip = true;
                    WsWholeInstance.wsCusInfoBean = forceTipBean;
                    //如果手机处于锁屏状态,唤醒并解锁
                    KeyguardManagerUtils.wakeUpAndUnlock(mContext);
                }

                // The value stays -1 when showTime is false, and that -1 is also handed to the
                // sound and vibration helpers.
                int autoCloseTime = -1;

                if (showTime()) {
                    // The window is whole seconds from the server's sysTime to endTime, truncated,
                    // so 90500 ms gives 90. A window of zero or less clears the shared
                    // locked-screen state and returns before any tip or reminder.
                    autoCloseTime = (int) ((forceTipBean.getEndTime() - forceTipBean.getSysTime()) / 1000);
                    if (autoCloseTime <= 0) {
                        WsWholeInstance.screenOffHadForceTip = false;
                        WsWholeInstance.wsCusInfoBean = null;
                        return;
                    }
                    ForceTipActivity.toActivity(mContext, autoCloseTime, forceTipBean);
                } else {
                    ForceTipActivity.toActivity(mContext, -1, forceTipBean);
                }

                //提醒
                ProjectSettingBean projectSettingBean = PreferencesHelper.getInstance().getProjectSetting();
                // 0 selects sound only, 1 vibration only, and any other value both. Each gets the
                // same autoCloseTime.
                int remindType = projectSettingBean.getMandatoryReminderTimeType();

                if (remindType == 0) {
                    ScheduleMusicUtils.getInstance().play(autoCloseTime);

                } else if (remindType == 1) {
                    VibratorUtils.vibrator(autoCloseTime);

                } else {
                    ScheduleMusicUtils.getInstance().play(autoCloseTime);
                    VibratorUtils.vibrator(autoCloseTime);
                }
            }
        });
    }

    /**
     * 是否显示 弹窗剩余时间
     */
    protected abstract boolean showTime();

}
