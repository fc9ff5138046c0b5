/*
 * Shows a voice-recording overlay with a microphone level image and a tip whose background marks
 * cancel mode. The caller feeds setMicImg with levels 1 to 5 and switches cancel mode on or off.
 * While cancel mode is on, level updates are ignored so the cancel icon stays visible. The dialog
 * is built hidden and shown by the caller.
 */
package com.rallevel.agencyplus.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.agencyplus.R;

public class MediaRecorderDialog extends Dialog {

    private ImageView micImg;
    private TextView tvTip;
    /**
     * True while the cancel icon is displayed; it blocks setMicImg.
     */
    private boolean isCanceling;

    public MediaRecorderDialog(Context context) {
        super(context, R.style.CommonTransDialog);
        init(context);
    }

    private void init(Context context) {
        final View layout = View.inflate(context, R.layout.dialog_media_recorder_layout, null);
        micImg = layout.findViewById(R.id.img_mic);
        tvTip = layout.findViewById(R.id.tv_tip);
        // The image starts at level 1 before any update arrives.
        micImg.setImageResource(R.drawable.icon_speech_input_1);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        Window window = getWindow();
        window.setContentView(layout);
        window.setAttributes(wl);
        // Construction ends hidden, so the caller must show the dialog.
        dismiss();
    }

    public void setMicImg(int level) {
        if (isCanceling) {
            return;
        }
        // Levels outside 1 to 5, such as 0 or 6, match no case and leave the current image in
        // place.
        switch (level) {
            case 1:
                micImg.setImageResource(R.drawable.icon_speech_input_1);
                break;
            case 2:
                micImg.setImageResource(R.drawable.icon_speech_input_2);
                break;
            case 3:
                micImg.setImageResource(R.drawable.icon_speech_input_3);
                break;
            case 4:
                micImg.setImageResource(R.drawable.icon_speech_input_4);
                break;
            case 5:
                micImg.setImageResource(R.drawable.icon_speech_input_5);
                break;
        }
    }

    public void canceling(boolean isCanceling) {
        this.isCanceling = isCanceling;
        // Leaving cancel mode clears the tip background but does not restore a level image; the
        // cancel icon stays until the next setMicImg call.
        if (isCanceling) {
            micImg.setImageResource(R.drawable.icon_speech_input_cancel);
            tvTip.setBackgroundResource(R.drawable.shape_color_871616);
        } else {
            tvTip.setBackgroundResource(R.color.transparent);
        }
    }
}
