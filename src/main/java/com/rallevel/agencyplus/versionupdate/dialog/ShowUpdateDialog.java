/*
 * Builds the default update prompt from a layout and fills in the title, the version formatted
 * into a string resource, and the release notes. The confirm text and the close icon each dismiss
 * the dialog, then call confirm() or cancel() on the listener passed in, then report the click to
 * the auto-tracking helper. Touches outside the dialog do not close it, and setImgCancelVisible
 * lets a caller hide the close icon.
 */
package com.rallevel.agencyplus.versionupdate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.rallevel.agencyplus.R;

/**
 * desc   : 默认的更新对话框：标题、新版本号、更新内容、立即更新按钮和关闭图标
 * 两个按钮都先关闭对话框再回调，关闭图标不触发OnCancelListener，返回键取消才触发
 */

public class ShowUpdateDialog extends Dialog {

    private IListener listener;
    private ImageView imgCancel;

    public ShowUpdateDialog(Context context, IListener listener, String version, String title, String content) {
        super(context, R.style.CommonDialog);
        init(context, listener, version, title, content);
    }

    private void init(Context context, IListener listener, String version, String title, String content) {
        this.listener = listener;
        final View layout = View.inflate(context, R.layout.dialog_show_update_layout, null);
        TextView tvTitle = layout.findViewById(R.id.tv_title);
        TextView tvVersion = layout.findViewById(R.id.tv_version);
        TextView tvContent = layout.findViewById(R.id.tv_content);
        TextView tvConfirm = layout.findViewById(R.id.tv_confirm);
        imgCancel = layout.findViewById(R.id.img_cancel);
        tvTitle.setText(title);
        // Example: version "2.1.0" is substituted into the versionchecklib_version format string
        // to build the version line.
        tvVersion.setText(String.format(context.getString(R.string.versionchecklib_version), version));
        tvContent.setText(content);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so it is already closing by
                // the time the listener acts.
                dismiss();
                ShowUpdateDialog.this.listener.confirm();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                ShowUpdateDialog.this.listener.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        setCanceledOnTouchOutside(false);
        setContentView(layout);
    }

    /**
     * Must be called after construction, because imgCancel is assigned in init; hiding the icon
     * leaves the confirm text as the only button.
     */
    public void setImgCancelVisible(boolean visible) {
        imgCancel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Both callbacks run on the main thread, from click listeners, after the dialog has been
     * dismissed.
     */
    public interface IListener {
        void confirm();

        void cancel();
    }
}
