/*
 * Builds simple prompt dialogs from one shared layout: an alert that only closes, a phone-call
 * prompt, and an alert that can also finish the calling Activity. Each method creates a new
 * AlertDialog, shows it, then inflates the layout and installs it as the window content with
 * outside touches ignored. The newest dialog is kept in one static field, which the click
 * listeners dismiss and isShow queries.
 */
package com.rallevel.assistproject.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevel.assistproject.R;

public class AlertDialogUtil implements AdapterView.OnItemClickListener {
    private static Context context;
    AlertDialog addMessageDialog;

    private LayoutInflater inflater = null;
    private View view = null;

    /**
     * Every method overwrites this field, so isShow and each click listener's dismiss act on the
     * most recently created dialog rather than on the one that owns the button.
     */
    private static AlertDialog dialog;
    /**
     * 直接弹出错误提示
     */
    public static void alertDialog(Context context, final String title) {
        dialog = new AlertDialog.Builder(context).create();
        Window window = dialog.getWindow();
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.loginerror_dailog_layout,null);
        TextView txtDialogTitle = view.findViewById(R.id.txtDialogTitle);
        txtDialogTitle.setText(title);
        TextView txtDialogConfirm = view.findViewById(R.id.txtDialogConfirm);
        txtDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Reads the window's current attributes and writes them back unchanged.
        WindowManager.LayoutParams ps =dialog.getWindow().getAttributes();
        window.setAttributes(ps);
        dialog.setCanceledOnTouchOutside(false);
        // The content is set last, after show(), so this view replaces the layout the AlertDialog
        // installs when it is first shown; touches outside the window do not close it.
        window.setContentView(view);
    }


    /**
     * showCancel is unboxed, so passing null throws a NullPointerException.
     */
    public static void callphoneDialog(final Context context, final String phoneNum, Boolean showCancel) {
        dialog = new AlertDialog.Builder(context).create();
        Window window = dialog.getWindow();
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.loginerror_dailog_layout,null);
        TextView txtDialogTitle = view.findViewById(R.id.txtDialogTitle);
        txtDialogTitle.setText(phoneNum);
        TextView txtDialogConfirm = view.findViewById(R.id.txtDialogConfirm);
        txtDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A number that is empty after trimming, such as "  ", shows a toast instead of
                // dialing; both branches then dismiss the dialog.
                if(phoneNum.trim().length()!=0)
                {
                    // If CALL_PHONE is not already granted, the handler returns before dismiss, so
                    // no call is placed, no permission is requested here, and the dialog stays
                    // open.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // ACTION_CALL dials straight away with the number prefixed by the tel: scheme,
                    // so "123" becomes "tel:123".
                    context.startActivity(new Intent(Intent.ACTION_CALL, Uri
                            .parse("tel:" + phoneNum)));
                }
                else
                {
                    Toast.makeText(context, "号码为空", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        // This view is made visible in every case, whatever showCancel is.
        View txtDialogview = view.findViewById(R.id.txtDialogview);
        txtDialogview.setVisibility(View.VISIBLE);
        TextView txtDialogCancel = view.findViewById(R.id.txtDialogcancle);
        if(showCancel){
            txtDialogCancel.setVisibility(View.VISIBLE);
        }else{
            txtDialogCancel.setVisibility(View.GONE);
        }
        txtDialogCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams ps =dialog.getWindow().getAttributes();
        window.setAttributes(ps);
        dialog.setCanceledOnTouchOutside(false);
        window.setContentView(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 直接弹出错误提示
     */
    public static void alertDialogWithClick(Context context, final String title, final boolean isFinish) {
        dialog = new AlertDialog.Builder(context).create();
        Window window = dialog.getWindow();
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.loginerror_dailog_layout,null);
        TextView txtDialogTitle = view.findViewById(R.id.txtDialogTitle);
        txtDialogTitle.setText(title);
        TextView txtDialogConfirm = view.findViewById(R.id.txtDialogConfirm);
        txtDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The cast only runs when isFinish is true, so context must then be an Activity or
                // a ClassCastException is thrown; the dialog is dismissed before the Activity
                // finishes.
                if(isFinish && CommonUtils.isNotEmpty((Activity) context)){
                    ((Activity)context).finish();
                }

            }
        });
        WindowManager.LayoutParams ps =dialog.getWindow().getAttributes();
        window.setAttributes(ps);
        dialog.setCanceledOnTouchOutside(false);
        window.setContentView(view);
    }

    /**
     * 是否有提示框在显示
     */
    public static boolean isShow() {
        // Returns false when no dialog has been created yet; otherwise it reports only the last
        // dialog created.
        return dialog != null ? dialog.isShowing() : false;
    }
}
