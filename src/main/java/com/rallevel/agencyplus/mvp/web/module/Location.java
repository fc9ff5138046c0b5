/*
 * Gets the device location through the Baidu location SDK and hands it to a web page. request asks
 * for fine location permission. On grant, initBaiduLocation starts a LocationClient that reports
 * to MyLocationListener, and on denial everything is released. The listener moves to the main
 * thread, builds a JSON object of coordinates and address, records it as a LocationInfo analytics
 * event, and then calls the page's JS function jsLocationInfoName through the WebView. Once a fix
 * is handled, release stops the client and drops the activity, WebView and function name.
 */
package com.rallevel.agencyplus.mvp.web.module;

import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.utils.PermissionInterceptor;
import com.rallevel.agencyplus.utils.RxMainThreadUtils;
import com.rallevel.agencyplus.utils.ToastUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 定位
 */
public class Location {
    public Location(BaseActivity activity,
                    WebView webView,
                    String jsLocationInfoName) {
        mActivity = activity;
        mWebView = webView;
        this.jsLocationInfoName = jsLocationInfoName;
    }

    /**
     * The first three are set in the constructor above; mLocationClient is created only in
     * initBaiduLocation and cleared in release.
     */
    private WebView mWebView;
    private BaseActivity mActivity;
    private String jsLocationInfoName;
    private LocationClient mLocationClient;

    public void request() {
        XXPermissions.with(mActivity)
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .interceptor(new PermissionInterceptor() {
                    @Override
                    public String getMessage() {
                        return mActivity.getString(R.string.app_name) + "将在您选择城市、考勤打卡时使用您的定位权限，以方便您选择当前定位的城市、进行打卡签到";
                    }

                    @Override
                    public String getTitle() {
                        return "定位权限";
                    }
                })
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        initBaiduLocation();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        release();
                    }
                });
    }

    private class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // release is not called for a null fix, so the client is left running after the toast.
            if (bdLocation == null) {
                ToastUtil.showToast(mActivity, "定位失败，请打开定位后重试");
                return;
            }
            // The JSON is built and the WebView is called on the main thread, which Android
            // requires for WebView calls.
            RxMainThreadUtils.getDefault().toMainThread(o -> {
                JSONObject returnJson = new JSONObject();
                returnJson.put("longitude", bdLocation.getLongitude());
                returnJson.put("latitude", bdLocation.getLatitude());
                returnJson.put("province", bdLocation.getProvince());
                returnJson.put("cityName", bdLocation.getCity());
                returnJson.put("areaName", bdLocation.getDistrict());
                returnJson.put("detailName", bdLocation.getAddrStr());
                // locType and its description come straight from the SDK, so the page gets the
                // SDK's own result code alongside the address.
                returnJson.put("locType", bdLocation.getLocType());
                returnJson.put("locTypeDescription", bdLocation.getLocTypeDescription());
                String returnStr = returnJson.toString();

                //添加基础数据统计
                JSONObject properties = new JSONObject();
                properties.put("location", returnStr);
                SensorsDataAPI.sharedInstance().track("LocationInfo", properties);

                Logger.d("地图定位信息returnStr===》" + returnStr + "  jsLocationInfoName:" + jsLocationInfoName);
                // With no JS function the location is only tracked, and the client is released.
                if (TextUtils.isEmpty(jsLocationInfoName)) {
                    release();
                    return;
                }
                //转义后放入 JS 单引号字符串
                String jsArgument = returnStr.replace("\\", "\\\\").replace("'", "\\'");
                // Backslashes are doubled before quotes are escaped, so the backslash added before
                // a quote is not doubled again; an address containing ' reaches JS as \'.
                String url = "javascript:" + jsLocationInfoName + "('" + jsArgument + "')";
                // The URL goes to the analytics SDK's JSHookAop hook first, and then the WebView
                // runs the call.
                JSHookAop.loadUrl(mWebView, url);
                mWebView.loadUrl(url);
                // The client is stopped after the first fix that reaches the page.
                release();
            });

        }
    }


    /**
     * Public, so it can be called without the permission request in request; the listener is
     * registered before start so that the first fix reaches it.
     */
    public void initBaiduLocation() {
        try {
            //创建定位实例
            mLocationClient = new LocationClient(mActivity);
            //设置监听器
            mLocationClient.registerLocationListener(new MyLocationListener());
            //配置定位参数
            LocationClientOption option = new LocationClientOption();
            //设置高精度定位模式
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            //设置百度坐标系，结果返回bd09ll
            option.setCoorType("bd09ll");
            //设置是否使用GPS
            option.setOpenGps(true);
            //设置是否获取地址
            option.setIsNeedAddress(true);
            mLocationClient.setLocOption(option);
            mLocationClient.start();
        } catch (Exception e) {
            //初始化失败时不做处理
        }
    }

    /**
     * Each field is cleared even when no client was created, so a denied permission leaves nothing
     * held.
     */
    private void release() {
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }
        mWebView = null;
        mActivity = null;
        jsLocationInfoName = null;
    }
}
