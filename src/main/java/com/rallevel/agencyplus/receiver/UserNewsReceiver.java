/*
 * Receives push SDK callbacks: pass-through text messages become a system notification that opens
 * NotiMsgActivity with the message id, and the remaining callbacks only log their outcome. The id
 * comes from the custom JSON content. A notification is raised only when the global
 * BaseApplication.UserMsgToggle is on and the login module holds a user bean; otherwise the
 * message is just logged.
 */
package com.rallevel.agencyplus.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.rallevel.agencyplus.BaseApplication;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.activity.NotiMsgActivity;
import com.rallevel.agencyplus.module.excalibur.ExcaliburSystem;
import com.rallevel.agencyplus.utils.UIUtils;
import com.rallevel.assistproject.tool.JsonTool;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;

import java.util.Date;

/**
 * 推送广播
 */
public class UserNewsReceiver extends XGPushBaseReceiver {
    public static final String TAG = "UserNewsReceiver";

    // 透传消息
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String title = message.getTitle();
        String content = message.getContent();
        String cusContent = message.getCustomContent();
        // Stays 0 when the message has no custom content, and is handed to NotiMsgActivity as a
        // string under the "key" extra.
        Long id = 0L;
        LogUtils.d(TAG, "message = " + message);
        LogUtils.d(TAG, "title = " + title);
        LogUtils.d(TAG, "cusContent = " + cusContent);
        LogUtils.d(TAG, "content = " + content);
        if (CommonUtils.isNotEmpty(cusContent)) {
            JsonTool.getString(cusContent, "type", "myMessage");
            // The id is read from the "id" field of the custom JSON and defaults to "0", so custom
            // content {"id":"42"} yields 42.
            id = Long.parseLong(JsonTool.getString(cusContent, "id", "0"));
        }
        // With the toggle off or no logged-in user, nothing is shown and the message is only
        // logged.
        if (!BaseApplication.UserMsgToggle || ExcaliburSystem.getLoginModule().getUserBean() == null) {
            LogUtils.d(TAG, "BaseApplication.UserMsgToggle = " + BaseApplication.UserMsgToggle);
            LogUtils.d(TAG, "ExcaliburSystem.getLoginModule().getUserBean() = " + ExcaliburSystem.getLoginModule().getUserBean());
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(context);
            Intent intent = new Intent();
            // If NotiMsgActivity already exists in the task, the activities above it are cleared
            // when the notification is tapped.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            intent.setClass(context, NotiMsgActivity.class);
            bundle.putString("key", id + "");
            intent.putExtras(bundle);
            // An empty title falls back to the msg_title string resource, so the notification
            // always has a heading.
            title = CommonUtils.isEmpty(title) ? UIUtils.getString(R.string.msg_title) : title;
            //notification
            builder.setContentTitle(title)             //通知标题
                    .setContentText(content)
                    .setWhen(new Date().getTime())
                    .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setWhen(System.currentTimeMillis()) //通知产生的时间，会在通知信息里显示
                    .setPriority(Notification.PRIORITY_MAX) //设置该通知优先级
                    .setOngoing(false)                     //是否持续显示
                    .setSmallIcon(R.mipmap.app_icon)  //通知图标
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    //vibrate,sound取默认值
                    .setAutoCancel(true);
            // The fixed id 1 means each new message replaces the previous notification rather than
            // adding another. Because the PendingIntent uses request code 0 with
            // FLAG_UPDATE_CURRENT, its "key" extra is overwritten with the latest id.
            notificationManager.notify(1, builder.build());
        }
    }

    // 通知点击回调
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        // Only logs that a push notification was clicked; no navigation happens here.
        LogUtils.d(TAG, "onNotifactionClickedResult");
    }


    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        // Only logs that the SDK displayed a notification.
        LogUtils.d(TAG, "onNotifactionShowedResult");
    }

    /**
     * 反注册的回调
     *
     * @param context   上下文
     * @param errorCode 错误码。0为成功，其他为失败
     */
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        // Error code 0 is success; any other code is appended to the failure text, so code 5 logs
        // the failure message followed by 5.
        String text = errorCode == 0 ? "反注册成功" : "反注册失败" + errorCode;
        LogUtils.d(TAG, "onUnregisterResult = " + text);
    }

    /**
     * 设置tag的回调
     *
     * @param context   上下文
     * @param errorCode 错误码。0为成功，其他为失败
     * @param tagName   设置的tag
     */
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        // The tag name is quoted in the log, and the error code is added only on failure.
        String text = errorCode == 0 ? "\"" + tagName + "\"设置成功" : "\"" + tagName
                + "\"设置失败,错误码：" + errorCode;
        LogUtils.d(TAG, "onSetTagResult = " + text);
    }

    /**
     * 删除tag的回调
     *
     * @param context   上下文
     * @param errorCode 错误码。0为成功，其他为失败
     * @param tagName   删除的tag
     */
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        // Mirrors onSetTagResult: the tag is quoted, and the code is appended only when it is
        // non-zero.
        String text = errorCode == 0 ? "\"" + tagName + "\"删除成功" : "\"" + tagName
                + "\"删除失败,错误码：" + errorCode;
        LogUtils.d(TAG, "onDeleteTagResult = " + text);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerMessage) {
        // registerMessage is concatenated through its toString, so the log shows the register
        // result followed by the success or failure text.
        String text = errorCode == 0 ? registerMessage + "注册成功" : registerMessage + "注册失败，错误码：" + errorCode;
        LogUtils.d(TAG, "onRegisterResult = " + text);
    }
}
