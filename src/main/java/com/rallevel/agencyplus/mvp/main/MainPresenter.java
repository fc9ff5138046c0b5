/*
 * Runs the startup update chain: checkAppVersion asks the server for a newer native APK, and
 * checkRNVersion asks for a newer RN bundle when there is no APK update, the APK check fails, or
 * the user cancels the update. The RN result ends in either MainView.downloadRN or
 * MainView.goNext, while the force-update callback calls goBack. The APK save path is stored in
 * apkPath and read back through getApkPath.
 */
package com.rallevel.agencyplus.mvp.main;

import android.content.Context;
import android.text.TextUtils;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.base.BasePresenter;
import com.rallevel.agencyplus.bean.VersionBean;
import com.rallevel.agencyplus.common.GlobeContext;
import com.rallevel.agencyplus.files.DirType;
import com.rallevel.agencyplus.files.FileUtils;
import com.rallevel.agencyplus.net.NetUtils;
import com.rallevel.agencyplus.net.mutual.Callback;
import com.rallevel.agencyplus.net.mutual.HttpResponse;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.versionupdate.callback.IForceUpdateCallback;
import com.rallevel.agencyplus.versionupdate.callback.IGeneralUpdateCallback;
import com.rallevel.agencyplus.versionupdate.core.APKDownloadBuilder;
import com.rallevel.agencyplus.versionupdate.core.NotificationBuilder;
import com.rallevel.agencyplus.versionupdate.core.UIData;

import java.util.HashMap;

public class MainPresenter extends BasePresenter<MainView, MainModel> {

    /**
     * Set only once an APK download mission has been started; stays null when there is no native
     * update.
     */
    private String apkPath;

    public MainPresenter(Context mContext) {
        mModel = new MainModel(mContext);
    }

    public void checkAppVersion() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("versionNum", NetUtils.getVersionCode(GlobeContext.get().getApplicationContext()));
        params.put("appName", "sike");
        params.put("appType", "Android");//Android：安卓，RN_A：安卓RN包
        mModel.checkVersion(params, new Callback<HttpResponse<VersionBean>>() {
            @Override
            public void onResponse(HttpResponse<VersionBean> response) {
                VersionBean versionBean = response.data;
                // An empty versionNum in the reply means no newer APK, so the flow moves on to the
                // RN check instead of stopping.
                if (TextUtils.isEmpty(versionBean.getVersionNum())) {
                    //检查RN版本，防止被更新版本"挡住"做RN的更新检查
                    checkRNVersion();
                } else {
                    APKDownloadBuilder builder = new APKDownloadBuilder();
                    UIData uiData = UIData.create()
                                          .setDownloadUrl(versionBean.getUpdateUrl())
                                          .setContent(versionBean.getDescription())
                                          .setVersion(versionBean.getVersionName());
                    // The downloaded file is named after versionName; the force-update listener is
                    // attached only when isForecdUpdate is true, otherwise null is passed.
                    builder.setDownloadAPKName(versionBean.getVersionName())
                           .setNotificationBuilder(NotificationBuilder.create()
                                                                      .setIcon(R.mipmap.ic_launcher))
                           .setVersionBundle(uiData)
                           .setShowDownloadingDialog(true) //下载中显示下载框
                           .setGeneralUpdateCallback(new IGeneralUpdateCallback() {
                               @Override
                               public void onCancelUpdate() {//取消此次更新
                                   checkRNVersion();
                               }
                           })
                           .setForceUpdateListener(versionBean.isForecdUpdate() ? new IForceUpdateCallback() {
                               @Override
                               public void onShouldForceUpdate() {
                                   if (mView != null) {
                                       mView.goBack();
                                   }
                               }
                           } : null)
                           .excuteMission(GlobeContext.get().getApplicationContext());

                    //获取下载成功APK的保存路径
                    apkPath = builder.getDownloadAPKPath() + builder.getDownloadAPKName();
                }
            }

            @Override
            public void onErrorResponse(Throwable t, String msg) {
                // A failed APK check does not stop startup; it still goes on to the RN check.
                checkRNVersion();
            }
        });
    }

    public String getApkPath() {
        return apkPath;
    }


    /**
     * 检查RN版本
     */
    private void checkRNVersion() {
        // Without a model no request can be made, so the view is sent straight on with goNext.
        if (mModel == null) {
            if (mView != null) {
                mView.goNext();
            }
            return;
        }
        // rnUpdateType is 1 (whole package) when the native version code equals the stored RN file
        // version, else 0 (increment); e.g. native 12 with stored "12" gives 1, stored "11" gives
        // 0. Integer.parseInt needs the stored value to be a decimal integer string.
        int rnUpdateType = NetUtils.getVersionCode(GlobeContext.get()
                                                           .getApplicationContext()) == Integer.parseInt(PreferencesHelper.getInstance()
                                                                                                                          .getLocalRnFileVersion()) ? 1 : 0;
        // A missing bundle/index.android.bundle file in the bundle directory forces whole-package
        // mode (1), whatever the version comparison gave.
        if (!FileUtils.isExist(GlobeContext.getDirectoryPath(DirType.bundle) + "/bundle/index.android.bundle")) {
            rnUpdateType = 1;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("nativeVersion", NetUtils.getVersionCode(GlobeContext.get().getApplicationContext()));
        params.put("versionNum", PreferencesHelper.getInstance().getLocalRnFileVersion());
        params.put("appName", "sike"); //工程名称:sike
        params.put("appType", "RN_A"); //RN_A:安卓RN包
        params.put("wholeOrIncrement", rnUpdateType); //包更新类型:0-增量包升级，1-全量包升级
        mModel.checkVersion(params, new Callback<HttpResponse<VersionBean>>() {
            @Override
            public void onResponse(HttpResponse<VersionBean> response) {
                VersionBean versionBean = response.data;
                // A non-empty versionNum means an RN update exists and the view is told to
                // download it; an empty one means the view moves on.
                if (!TextUtils.isEmpty(versionBean.getVersionNum())) {
                    if (mView != null) {
                        mView.downloadRN(versionBean);
                    }
                } else {
                    if (mView != null) {
                        mView.goNext();
                    }
                }
            }

            @Override
            public void onErrorResponse(Throwable t, String msg) {
                // An RN check error does not block startup; each outcome calls either downloadRN
                // or goNext when a view is attached.
                if (mView != null) {
                    mView.goNext();
                }
            }
        });
    }

}
