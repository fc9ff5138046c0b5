/*
 * Runs the two startup checks behind the splash screen. checkVersion sends the installed version
 * and reports through checkResult(found, bean, forced), passing false and null on an empty reply,
 * no network or an error. checkJsResource sends the cached H5 version; when the reply carries an
 * update URL it clears the cache directory, downloads the archive there through HttpRequestUtils
 * and unzips it, and the success, empty and error paths end in checkJSResult.
 */
package com.rallevel.agencyplus.presenter;

import com.rallevel.agencyplus.module.bean.VersionBean;
import com.rallevel.agencyplus.module.excalibur.ExcaliburSystem;
import com.rallevel.agencyplus.module.http.HttpObserver;
import com.rallevel.agencyplus.module.http.UserRequest;
import com.rallevel.agencyplus.module.http.utils.HttpRequestUtils;
import com.rallevel.agencyplus.module.http.utils.RetrofitUtils;
import com.rallevel.agencyplus.utils.Constant;
import com.rallevel.agencyplus.utils.UIUtils;
import com.rallevel.agencyplus.utils.ZipUtils;
import com.rallevel.agencyplus.view.SplashView;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.DiskCache;
import com.rallevel.assistproject.utils.LogUtils;

import java.io.IOException;

import okhttp3.Request;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashPresenter extends BasePresenter<SplashView> {

    private String TAG = "SplashPresenter";
    private UserRequest request;


    public SplashPresenter() {
        request = RetrofitUtils.createApi(UserRequest.class);
    }


    @Override
    public void attachView(SplashView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * 版本更新
     */
    public void checkVersion() {
        LogUtils.d(TAG, "checkVersion");
        // The version code is sent as text with the fixed client "manager" and platform "Android";
        // the request runs on IO and results arrive on the main thread.
        request.checkVersion("manager", UIUtils.getVersionCode() + "", "Android").subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<VersionBean>(getMvpView(), false) {
            @Override
            public void onSuccess(VersionBean versionBean) {
                // Comparing from the literal means a null flag counts as not forced instead of
                // throwing; only "Y" forces.
                if ("Y".equals(versionBean.getIsForecdUpdate())) {
                    getMvpView().checkResult(true, versionBean, true);
                } else {
                    getMvpView().checkResult(true, versionBean, false);
                }
                LogUtils.d(TAG, "toString = " + versionBean.toString());
            }

            @Override
            public void onEmpty(String msg) {
                LogUtils.d(TAG, "onEmpty");
                // The view receives a null bean here and must not read it when the first flag is
                // false.
                getMvpView().checkResult(false, null, false);
            }

            @Override
            public void onNetWorkUnable() {
                super.onNetWorkUnable();
                getMvpView().checkResult(false, null, false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getMvpView().checkResult(false, null, false);
            }
        });
    }

    public void checkJsResource() {
        LogUtils.d(TAG, "checkJsResource");
        String h5Version = ExcaliburSystem.getSpCacheModule().getH5Version();
        request.checkJsVersion("manager", h5Version).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<VersionBean>(getMvpView(), false) {
            @Override
            public void onSuccess(VersionBean versionBean) {
                doSuccess(versionBean);
            }

            @Override
            public void onEmpty(String msg) {
                super.onEmpty(msg);
                LogUtils.d(TAG,"onEmpty");
                getMvpView().checkJSResult();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getMvpView().checkJSResult();
            }
        });
    }

    private void doSuccess(VersionBean versionBean) {
        /**
         * 有服务器地址，说明有更新
         */
        if (!CommonUtils.isEmpty(versionBean.getUpdateUrl())) {
            LogUtils.d(TAG, "JS更新");
            // DiskCache.openCache runs only when the deletion succeeds; the download starts either
            // way.
            if (CommonUtils.deleteDirectory(Constant.CACHE_DIRECTORY)) {
                DiskCache.openCache("jike_plus");
            }
            // The file lands in CACHE_DIRECTORY under the last URL segment, e.g. ".../v3/h5.zip"
            // is saved as "h5.zip" there.
            HttpRequestUtils.getInstance().downLoadAsyn(versionBean.getUpdateUrl(), Constant.CACHE_DIRECTORY, new HttpRequestUtils.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    LogUtils.d(TAG, "JS更新失败");
                    getMvpView().checkJSResult();
                }
                @Override
                public void onResponse(Object response) {
                    LogUtils.d(TAG, "JS解压");
                    // response carries the saved file's absolute path; only the name after the
                    // last slash is kept.
                    String filePath = response.toString();
                    String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
                    try {
                        // The archive is opened from ASSETS_TO_SDCRAD_PATH plus that name, so it
                        // is found only when that constant names the download directory with a
                        // trailing slash.
                        ZipUtils.unzip(Constant.AssetsConstant.ASSETS_TO_SDCRAD_PATH + fileName, Constant.CACHE_DIRECTORY);
                    } catch (IOException e) {
                        // A failed extraction is only printed; checkJSResult still runs so startup
                        // continues.
                        e.printStackTrace();
                    }
                    getMvpView().checkJSResult();
                }
            });
        } else {
            // No update URL means the H5 resources are current.
            getMvpView().checkJSResult();
        }
    }
}
