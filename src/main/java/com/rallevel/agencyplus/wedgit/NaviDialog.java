/*
 * Shows a bottom sheet for navigating to a project location in one of two installed map apps. Each
 * show call builds a new Dialog, sizes it to the screen width, anchors it to the bottom and wires
 * three buttons. Each map button scans the installed packages for that app. If the app is found,
 * the button parses the current and destination coordinates from the OpenMapBean, builds a
 * deep-link URI, starts it and dismisses the sheet; otherwise a toast asks the user to install the
 * app. hide needs show to have run, while dismiss checks for that.
 */
package com.rallevel.agencyplus.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.bean.OpenMapBean;
import com.rallevel.agencyplus.utils.DensityUtils;
import com.rallevel.agencyplus.utils.ToastUtil;

import java.util.List;

public class NaviDialog {

    private Context mContext;
    private Dialog mDialog;
    /**
     * The bean's getters are called only when a map button is tapped, so they return the values at
     * tap time.
     */
    private OpenMapBean openMapBean;

    public NaviDialog(Context context, OpenMapBean openMapBean) {
        this.mContext = context;
        this.openMapBean = openMapBean;
    }

    public void show() {
        // A new dialog is created on every call, and mDialog refers to the latest one.
        mDialog = new Dialog(mContext, R.style.CommonDialog);
        mDialog.show();
        final View layout = View.inflate(mContext, R.layout.navi_dialog_layout, null);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        // Only the width is set to the screen width; the height comes from the style and the
        // layout.
        WindowManager.LayoutParams wl = mDialog.getWindow().getAttributes();
        wl.width = DensityUtils.getScreenWidth(mContext);
        Window window = mDialog.getWindow();
        window.setContentView(layout);
        window.setAttributes(wl);
        // Bottom gravity and the dialog_anim window animation make the dialog appear as a sheet
        // rising from the bottom.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim);
        mDialog.show();

        // The buttons are looked up in the layout already placed in the window, so their listeners
        // apply to the visible sheet.
        TextView tvGaodeMap = layout.findViewById(R.id.navi_gaode_map);
        TextView tvBaiduMap = layout.findViewById(R.id.navi_baidu_map);
        TextView tvCancel = layout.findViewById(R.id.navi_cancel);

        tvGaodeMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goGaode();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tvBaiduMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBaidu();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void goGaode() {
        PackageManager packageManager = mContext.getPackageManager();
        List<PackageInfo> packageList = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packageList.size(); i++) {
            PackageInfo info = packageList.get(i);
            // The comparison ignores case. The first match builds the route and returns, so the
            // toast below appears only when nothing matched.
            if (info.packageName.equalsIgnoreCase("com.autonavi.minimap")) {
                // Double.parseDouble throws on null or non-numeric strings, and that exception
                // comes out of the click handler. For example, "31.23" becomes 31.23.
                LatLng curPoint = new LatLng(Double.parseDouble(openMapBean.getCurLatitude()),
                        Double.parseDouble(openMapBean.getCurLongitude()));
                LatLng endPoint = new LatLng(Double.parseDouble(openMapBean.getLatitude()),
                        Double.parseDouble(openMapBean.getLongitude()));
                Intent intent = new Intent();
                // Query values: slat/slon are the start, dlat/dlon the destination, sname and
                // dname the labels. The labels are encoded; the numbers go in as they are.
                intent.setData(Uri.parse("androidamap://route?" + "sourceApplication=" + Uri.encode(mContext.getString(R.string.app_name))
                        + "&slat=" + curPoint.latitude  + "&slon=" + curPoint.longitude + "&sname=我的位置"
                        + "&dlat=" + endPoint.latitude + "&dlon=" + endPoint.longitude + "&dname=" + Uri.encode(openMapBean.getProjectName()) + "&dev=0" + "&t=1"));
                mContext.startActivity(intent);
                dismiss();
                return;
            }
        }
        // This is reached only when no installed package matched.
        ToastUtil.showToast(mContext, "请先安装高德地图");
    }


    private void goBaidu() {
        PackageManager packageManager = mContext.getPackageManager();
        List<PackageInfo> packageList = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packageList.size(); i++) {
            PackageInfo info = packageList.get(i);
            // The same scan-and-return pattern as goGaode, with the Baidu Map package name.
            if (info.packageName.equalsIgnoreCase("com.baidu.BaiduMap")) {
                LatLng curPoint = new LatLng(Double.parseDouble(openMapBean.getCurLatitude()),
                        Double.parseDouble(openMapBean.getCurLongitude()));
                // LatLng here only carries the parsed pair; no coordinate conversion is applied.
                LatLng endPoint = new LatLng(Double.parseDouble(openMapBean.getLatitude()),
                        Double.parseDouble(openMapBean.getLongitude()));
                Intent intent = new Intent();
                // Origin and destination are passed as "latitude,longitude" pairs, for example
                // origin=31.23,121.47, with driving mode. Unlike the Gaode link, no destination
                // name is sent.
                intent.setData(Uri.parse("baidumap://map/direction?"
                        + "region=我的位置&origin=" + curPoint.latitude  +","+ curPoint.longitude
                        + "&destination=" + endPoint.latitude + "," + endPoint.longitude
                        + "&mode=driving"));
                mContext.startActivity(intent);
                dismiss();
                return;
            }
        }
        ToastUtil.showToast(mContext, "请先安装百度地图");
    }

    /**
     * 隐藏对话框
     */
    public void hide() {
        // Requires show to have run at least once, because mDialog is assigned only there.
        if(mDialog.isShowing()) {
            mDialog.hide();
        }
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        // Safe to call before show, since a missing dialog is skipped.
        if(mDialog != null) {
            mDialog.dismiss();
        }
    }
}
