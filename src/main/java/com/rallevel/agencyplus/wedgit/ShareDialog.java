/*
 * Shows a bottom share sheet built from up to five Runnables: WeChat friend, Moments, QQ, QZone
 * and WeWork. Each public setter turns its content into those Runnables and calls show, which
 * builds a new dialog, hides every item whose Runnable is null and shows the sheet at once. Link
 * content goes through setData and local images through showImage. Both routes use sendToWeWork
 * for the WeWork item. Because the sheet appears inside the setter, setVisible has to be called
 * before setData to matter.
 */
package com.rallevel.agencyplus.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.WWBaseMessage;
import com.tencent.wework.api.model.WWMediaImage;
import com.tencent.wework.api.model.WWMediaLink;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.utils.DensityUtils;
import com.rallevel.agencyplus.utils.ToastUtil;
import com.rallevel.agencyplus.utils.WXShare;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底部分享弹框。setData（链接）、setWechateData / setWeChatDataWithSensorsData（本地图片）填好内容后直接弹出；
 * 点哪一项就交给 WXShare（微信、QQ）或企业微信 API，未安装对应 App 时由它们提示。
 * 企业微信一项只在传入 agentId 时显示。
 */
public class ShareDialog {

    private Context mContext;
    /**
     * Holds the dialog from the latest show call; the click handlers set in bind dismiss whatever
     * dialog is stored here.
     */
    private Dialog mDialog;
    // 链接分享四项是否显示：微信好友、朋友圈、QQ、QQ空间
    private boolean showWechat = true;
    private boolean showMoments = true;
    private boolean showQQ = true;
    private boolean showQZone = true;

    public ShareDialog(Context context) {
        this.mContext = context;
    }

    /**
     * Only setData reads these flags, and they stay set for later calls on this instance; image
     * sharing ignores them, so QQ and QZone never appear for images.
     */
    public void setVisible(boolean wechat, boolean moments, boolean qq, boolean qzone) {
        showWechat = wechat;
        showMoments = moments;
        showQQ = qq;
        showQZone = qzone;
    }

    /**
     * 分享链接。shareArticleId / cmsContentId 是 H5 与 RN 带来的文章标识，WXShare 不回传分享结果，这里不上报
     */
    public void setData(String title, String content, String imageUrl, String url, String shareArticleId, String cmsContentId) {
        // A null agentId hides the WeWork item, so this overload offers at most the four link
        // targets.
        setData(title, content, imageUrl, url, shareArticleId, cmsContentId, null, null, null);
    }

    public void setData(final String title, final String content, final String imageUrl, final String url, String shareArticleId,
                        String cmsContentId, final String agentId, final String corpId, final String schema) {
        Logger.d("ShareDialog setData url=%s shareArticleId=%s cmsContentId=%s", url, shareArticleId, cmsContentId);
        // Each flag picks between a Runnable and null; the trailing 0 goes with the friend and QQ
        // items, and 1 with Moments and QZone.
        show(showWechat ? () -> WXShare.shareArticleWithMob(mContext, title, content, url, imageUrl, 0) : null,
                showMoments ? () -> WXShare.shareArticleWithMob(mContext, title, content, url, imageUrl, 1) : null,
                showQQ ? () -> WXShare.shareArticleToQQWithMob(mContext, title, content, url, imageUrl, 0) : null,
                showQZone ? () -> WXShare.shareArticleToQQWithMob(mContext, title, content, url, imageUrl, 1) : null,
                TextUtils.isEmpty(agentId) ? null : () -> {
                    WWMediaLink msg = new WWMediaLink();
                    msg.thumbUrl = imageUrl;
                    msg.webpageUrl = url;
                    msg.title = title;
                    // Empty content falls back to a fixed prompt text, so the WeWork card never
                    // has a blank description.
                    msg.description = TextUtils.isEmpty(content) ? "点击查看更多" : content;
                    sendToWeWork(msg, agentId, corpId, schema);
                });
    }

    /**
     * 分享本地图片；all 为 true 时除微信好友外还可以发朋友圈
     */
    public void setWechateData(String path, boolean all) {
        setWechateData(path, all, null, null, null);
    }

    public void setWechateData(final String path, boolean all, final String agentId, final String corpId, final String schema) {
        showImage(path, all, null, agentId, corpId, schema);
    }

    /**
     * 同 setWechateData，点选时把图片来源 imgFrom 和去向记到神策 ShareImage 事件
     */
    public void setWeChatDataWithSensorsData(String path, String imgFrom, boolean all) {
        showImage(path, all, imgFrom, null, null, null);
    }

    private void showImage(final String path, boolean all, final String imgFrom, final String agentId, final String corpId, final String schema) {
        // The friend item is always shown for images; Moments is shown only when all is true.
        show(() -> {
                    trackShareImage(imgFrom, "wechat");
                    WXShare.shareImageWithMob(mContext, path, 0);
                },
                all ? () -> {
                    trackShareImage(imgFrom, "moments");
                    WXShare.shareImageWithMob(mContext, path, 1);
                } : null,
                null,
                null,
                TextUtils.isEmpty(agentId) ? null : () -> {
                    WWMediaImage msg = new WWMediaImage();
                    // Takes the text after the last slash, e.g. "/sdcard/pic/a.png" gives "a.png".
                    // With no slash, lastIndexOf returns -1, so the whole path becomes the name.
                    msg.fileName = path.substring(path.lastIndexOf('/') + 1);
                    msg.filePath = path;
                    sendToWeWork(msg, agentId, corpId, schema);
                });
    }

    private void trackShareImage(String imgFrom, String shareTo) {
        // A null imgFrom means no tracking, which is always the case for setWechateData.
        if (imgFrom == null) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("imgFrom", imgFrom);
            properties.put("shareTo", shareTo);
            SensorsDataAPI.sharedInstance().track("ShareImage", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendToWeWork(WWBaseMessage message, String agentId, String corpId, String schema) {
        IWWAPI iwwapi = WWAPIFactory.createWWAPI(mContext);
        // The scheme is registered before the install check; when WeWork is absent the user gets a
        // toast and nothing is sent.
        iwwapi.registerApp(schema);
        if (!iwwapi.isWWAppInstalled()) {
            ToastUtil.showToast(mContext, "请安装企业微信");
            return;
        }
        // Sender fields are filled here, so link and image messages carry the same package, app
        // label, corpId and agentId.
        message.appPkg = mContext.getPackageName();
        message.appName = mContext.getString(mContext.getApplicationInfo().labelRes);
        message.appId = corpId;
        message.agentId = agentId;
        // A false result from sendMessage only shows a failure toast; nothing is retried.
        if (!iwwapi.sendMessage(message, null)) {
            ToastUtil.showToast(mContext, "分享失败");
        }
    }

    /**
     * 弹出底部弹框，为 null 的项隐藏；点选后先关闭弹框再分享
     */
    private void show(Runnable wechat, Runnable moments, Runnable qq, Runnable qzone, Runnable wework) {
        // Every call builds a new dialog and replaces the reference in mDialog.
        mDialog = new Dialog(mContext, R.style.CommonDialog);
        View layout = View.inflate(mContext, R.layout.dialog_share_layout, null);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        window.setContentView(layout);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full screen width together with bottom gravity lets the sheet span the bottom edge.
        wl.width = DensityUtils.getScreenWidth(mContext);
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim);

        bind(layout, R.id.share_wechat, wechat);
        bind(layout, R.id.share_moments, moments);
        bind(layout, R.id.share_qq, qq);
        bind(layout, R.id.share_qzone, qzone);
        bind(layout, R.id.share_wework, wework);
        // Cancel gets an empty action so it goes through bind like the other items, and a click on
        // it only dismisses the sheet.
        bind(layout, R.id.share_cancel, () -> {
        });
        mDialog.show();
    }

    private void bind(View layout, int id, final Runnable action) {
        TextView item = layout.findViewById(id);
        if (action == null) {
            item.setVisibility(View.GONE);
            return;
        }
        item.setOnClickListener(v -> {
            // Dismissing first closes the sheet before WXShare or WeWork take over.
            mDialog.dismiss();
            action.run();
        });
    }
}
