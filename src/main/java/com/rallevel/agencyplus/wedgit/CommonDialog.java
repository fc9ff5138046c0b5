/*
 * Shows a confirm/cancel dialog whose content string is rendered as HTML and passes a confirm tap
 * to a callback supplied by the caller. The constructor inflates the layout, wires both buttons
 * and places the view in this dialog's own window. The dialog stays hidden until the caller shows
 * it. Each button first dismisses the dialog, then runs its action, and reports the click to the
 * analytics helper last.
 */
package com.rallevel.agencyplus.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.rallevel.agencyplus.R;

public class CommonDialog extends Dialog {

    /**
     * May be null; in that case Confirm only closes the dialog.
     */
    private IListener listener;

    private TextView tvContent, tvCancel, tvConfirm;

    public CommonDialog(Context context, String content, IListener listener) {
        super(context, R.style.CommonDialog);
        init(context, content, listener);
    }

    private void init(Context context, String content, IListener listener) {
        this.listener = listener;
        final View layout = View.inflate(context, R.layout.dialog_common_layout, null);
        tvContent = layout.findViewById(R.id.tv_content);
        tvCancel = layout.findViewById(R.id.tv_cancel);
        tvConfirm = layout.findViewById(R.id.tv_confirm);
        // The string is parsed as HTML, so tags inside it are rendered rather than shown as text.
        tvContent.setText(Html.fromHtml(content));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (CommonDialog.this.listener != null) {
                    CommonDialog.this.listener.confirm();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Touching outside does not close the dialog, but the back key does.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // The window's current attributes are read and written back unchanged after the content
        // view is set.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        Window window = getWindow();
        window.setContentView(layout);
        window.setAttributes(wl);
        // Construction ends in the dismissed state, so the caller must call show() to display it.
        dismiss();
    }

    public interface IListener {
        void confirm();
    }
}
