/*
 * Builds a loading dialog that shows an animated GIF with an optional caption, and returns it
 * unshown so the caller decides when to show and dismiss it.
 */
package com.rallevel.assistproject.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevel.assistproject.R;
import com.rallevel.assistproject.wiget.GifView;

/**
 * 自定义loading Dialog 框
 */
public class LoadingDialogUtils {
    private static  String TAG = LoadingDialogUtils.class.getSimpleName();

    public static Dialog create(Context context, int loadingRes, String desc) {
        View view = View.inflate(context, R.layout.loading_view, null);
        GifView gifView  = view.findViewById(R.id.gifView);
        TextView tvDesc  = view.findViewById(R.id.loadingDes);
        RelativeLayout llContainer = view.findViewById(R.id.llLoadingContainer);

        // A loadingRes of 0 selects the default white loading GIF; any other value is handed to
        // GifView as a resource id.
        if (loadingRes == 0) {
            gifView.setMovieResource(R.drawable.loading_white_gif);
        } else {
            gifView.setMovieResource(loadingRes);
        }
        // A null or empty desc keeps whatever text the layout already defines.
        if(!TextUtils.isEmpty(desc)){
            tvDesc.setText(desc);
        }
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        // Neither the back key nor outside touches close this dialog, so the caller must dismiss
        // it itself.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(llContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }
}
