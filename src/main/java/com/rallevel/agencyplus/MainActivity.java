/*
 * Runs the launch screen. It drops a duplicate launcher start, starts the sync service, positions
 * the splash image and asks the presenter to check the app version. The presenter answers through
 * goNext, downloadRN or goBack. A forced bundle update is downloaded and unzipped here behind a
 * progress overlay; otherwise control passes to RNActivity, carrying any push payload or
 * notification extras. A bus subscription made in init shows an install dialog when a matching
 * event arrives and is disposed in onDestroy, and each finish here runs without a transition
 * animation.
 */
package com.rallevel.agencyplus;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.bean.GeTuiJsonBean;
import com.rallevel.agencyplus.bean.VersionBean;
import com.rallevel.agencyplus.common.GlobeContext;
import com.rallevel.agencyplus.files.DirType;
import com.rallevel.agencyplus.files.FileUtils;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.mvp.main.MainPresenter;
import com.rallevel.agencyplus.mvp.main.MainView;
import com.rallevel.agencyplus.mvp.rn.RNActivity;
import com.rallevel.agencyplus.net.HttpRequestUtils;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rxjava.RxBusUtils;
import com.rallevel.agencyplus.service.syn.SynDataService;
import com.rallevel.agencyplus.utils.CommUtil;
import com.rallevel.agencyplus.utils.DensityUtils;
import com.rallevel.agencyplus.utils.RxTimerUtil;
import com.rallevel.agencyplus.utils.StatusBarUtil;
import com.rallevel.agencyplus.utils.StringUtils;
import com.rallevel.agencyplus.utils.ToastUtil;
import com.rallevel.agencyplus.utils.ZipUtils;
import com.rallevel.agencyplus.versionupdate.event.CommonEvent;
import com.rallevel.agencyplus.versionupdate.utils.AppUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;

public class MainActivity extends BaseActivity<MainPresenter> implements MainView {

    /**
     * Progress bar and label in the loading overlay; setRNProgress is the only method here that
     * fills them, during a bundle download.
     */
    private ContentLoadingProgressBar pb;
    private TextView tvTip;
    /**
     * Subscription to CommonEvent on the bus, created in init and disposed in onDestroy; it stays
     * null when init returns early, which the null check in onDestroy covers.
     */
    private Disposable mDisposable;

    @Override
    public void getlocation(Bundle bundle) {
        super.getlocation(bundle);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void init() {
        // Returning here skips initView, initService and the bus subscription, so a duplicate
        // launcher start sets nothing up before the activity closes.
        if (!isTaskRoot()) {
            //判断当前启动的activity是否是杀死程序重新启动的那个，判断依据是launch标签模式和main类别
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    Logger.d("-----finish()---------");
                    return;
                }
            }
        }
        initView();
        initService();
        StatusBarUtil.setColorForImageViewInFragment(this, Color.WHITE, findViewById(R.id.rl_container));
        StatusBarUtil.setLightStatusBar(this, true);
        setTitle("启动页");
        // Only events whose type is 104 open the install dialog; other CommonEvent types are
        // ignored.
        mDisposable = RxBusUtils.getDefault().toObserverable(CommonEvent.class).subscribe(commonEvent -> {
            if (commonEvent.getEventType() == 104) {
                showSuccessDialog();
            }
        });
    }

    private void showSuccessDialog() {
        // The positive button gets a null listener here and its real one in onShow, because a
        // listener given through the builder dismisses the dialog on click; this way the dialog
        // stays up after the tap.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.versionchecklib_downloading_success))
                .setPositiveButton(getString(R.string.versionchecklib_install), null)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        // Neither a back press nor an outside touch closes the dialog.
        dialog.setCancelable(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
                    // The APK path is read from the presenter at click time; an empty path shows a
                    // toast instead of installing.
                    if (!StringUtils.isEmpty(mPresenter.getApkPath())) {
                        AppUtils.installApk(MainActivity.this, new File(mPresenter.getApkPath()));
                    } else {
                        ToastUtil.showToast(MainActivity.this, "安装包不存在");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        });
        dialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resources for both animations, so each finish in this activity, including those in
        // downloadRN, getCSPushData and goBack, closes without a transition.
        overridePendingTransition(0, 0);
    }

    private void initView() {
        loadingImg = findViewById(R.id.loading_img);
        tvTip = findViewById(R.id.tv_tip);
        pb = findViewById(R.id.pb);
        initLoadingView = findViewById(R.id.initLoadingView);
        imgRl = findViewById(R.id.img_rl);

        double screenTop;
        // The image block's top margin is a multiple of the screen width, chosen by aspect ratio,
        // less the status bar. E.g. 1080x2340 gives a ratio of about 2.17, above 1.8, so
        // 1080*1.77=1911.6; 1080x1920 gives about 1.78, so 1080*1.38=1490.4.
        int screenHeight = DensityUtils.getScreenHeight(this);
        int screenWidth = DensityUtils.getScreenWidth(this);
        double screenRatio = (double) screenHeight / (double) screenWidth;
        screenTop = screenWidth;
        if (screenRatio > 1.8) {
            screenTop = screenTop * 1.77;
        } else {
            screenTop = screenTop * 1.38;
        }
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        RelativeLayout.LayoutParams relayoutParams = (RelativeLayout.LayoutParams) imgRl.getLayoutParams();
        // The int cast binds to screenTop before the status bar height is subtracted, so 1911.6
        // becomes 1911 and, with a 66 px status bar, the margin is 1845.
        relayoutParams.setMargins(0, (int) screenTop - statusBarHeight, 0, 0);
        imgRl.setLayoutParams(relayoutParams);

    }

    /**
     * 初始化服务
     */
    private void initService() {
        // Started on each normal launch before the version check; startService on a service that
        // is already running delivers another start command instead of creating a second instance.
        Intent synDataIntent = new Intent(this, SynDataService.class);
        startService(synDataIntent);
    }

    @Override
    public void initPresenter() {
        mPresenter = new MainPresenter(this);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_splash_layout;
    }

    @Override
    public void getData() {
        // Starts the version check in the presenter; goNext, downloadRN and goBack below are the
        // MainView callbacks through which this activity can continue.
        mPresenter.checkAppVersion();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxTimerUtil.cancel();
        // The subscription's lambda refers to this activity, so it is disposed when the activity
        // is destroyed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void goNext() {
        // Waits 400 ms before routing, so the splash stays visible briefly even when no update is
        // needed.
        RxTimerUtil.timer(400, new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                getCSPushData();
            }
        });
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public void downloadRN(VersionBean versionBean) {
        // A forced update downloads the bundle in this activity before moving on; wholeOrIncrement
        // 2 selects the diff archive from updateUrl, and any other value selects the full archive
        // from wholeUrl.
        if (versionBean.isForecdUpdate()) {
            if (versionBean.getWholeOrIncrement() == 2) {
                downloadReactNative(versionBean.getVersionNum(), versionBean.getUpdateUrl(), true);
            } else {
                downloadReactNative(versionBean.getVersionNum(), versionBean.getWholeUrl(), false);
            }
        } else {
            // A non-forced update is not downloaded here: after 400 ms the URL, diff flag and
            // version are passed to RNActivity, and this activity closes.
            RxTimerUtil.timer(400, number -> {
                Intent intent = new Intent(this, RNActivity.class);
                if (versionBean.getWholeOrIncrement() == 2) {
                    intent.putExtra("download_rn_url", versionBean.getUpdateUrl());
                    intent.putExtra("is_diff", true);
                } else {
                    intent.putExtra("download_rn_url", versionBean.getWholeUrl());
                    intent.putExtra("is_diff", false);
                }
                intent.putExtra("download_rn_version", versionBean.getVersionNum());
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            });
        }
    }


    //判断是什么页面
    public void getCSPushData() {
        // A non-empty GeTuiJsonBean extra is parsed from JSON with Gson and forwarded as
        // openContent; CLEAR_TOP closes any activities above an RNActivity that is already in the
        // task.
        if (CommUtil.isNotEmpty(getIntent().getStringExtra("GeTuiJsonBean"))) {
            String getGeTuiJsonBeanStr = getIntent().getStringExtra("GeTuiJsonBean");
            Gson gson = new Gson();
            GeTuiJsonBean geTuiJsonBean = gson.fromJson(getGeTuiJsonBeanStr, GeTuiJsonBean.class);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("openContent", geTuiJsonBean);
            intent.setClass(MainActivity.this, RNActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else {
            Intent intent = new Intent(MainActivity.this, RNActivity.class);
            //网络获取bundle 其他数据传输
            Bundle extras = getIntent().getExtras();
            //获取通知传值
            if (extras != null && extras.containsKey("OtherData")) {
                intent.putExtras(extras);
            }
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    private void downloadReactNative(String versionNum, String url, boolean isDiff) {
        // Any earlier bundle.zip is removed first so the download writes to a fresh file at the
        // same path.
        String filePath = GlobeContext.getDirectoryPath(DirType.bundle) + "/bundle.zip";
        if (FileUtils.isExist(filePath)) {
            FileUtils.deleteDir(new File(filePath));
        }
        showInitLoading();
        HttpRequestUtils.getInstance().downLoadAsyn(url, filePath, new HttpRequestUtils.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // On a download error the overlay is hidden and routing continues, leaving the
                // stored bundle version unchanged.
                dismissInitLoading();
                Logger.d("--------onError------");
                getCSPushData();
            }

            @Override
            public void onResponse(Object response) {
                dismissInitLoading();
                Logger.d("--------onResponse------");
                try {
                    // A diff archive is unpacked into the bundle subfolder and a full archive into
                    // the bundle directory itself; MainApplication looks for index.android.bundle
                    // in that subfolder.
                    if (isDiff) {
                        ZipUtils.unzip(filePath, GlobeContext.getDirectoryPath(DirType.bundle) + "/bundle");
                    } else {
                        ZipUtils.unzip(filePath, GlobeContext.getDirectoryPath(DirType.bundle));
                    }
                    // The version is recorded only after the unzip succeeds; MainApplication
                    // compares it with the built-in version to choose the JS bundle.
                    PreferencesHelper.getInstance().setLocalRnFileVersion(versionNum);
                    getCSPushData();
                } catch (IOException e) {
                    e.printStackTrace();
                    getCSPushData();
                }
            }

            @Override
            public void onProgress(int progress) {
                // Each progress callback from the download updates the bar and the percentage
                // label.
                setRNProgress(progress);
            }
        });
    }


    /**
     * ----------- 初始化Loading
     */
    private FrameLayout initLoadingView;
    /**
     * Overlay views used by showInitLoading and dismissInitLoading; they are assigned in initView,
     * which must run before either is called.
     */
    private ImageView loadingImg;
    private RelativeLayout imgRl;

    public void showInitLoading() {
        initLoadingView.setVisibility(View.VISIBLE);
        ((AnimationDrawable) loadingImg.getDrawable()).start();
        // While the overlay shows, the status bar area is tinted a translucent dark;
        // dismissInitLoading sets it back to white.
        StatusBarUtil.setColorForImageViewInFragment(this, 0xB3000000, findViewById(R.id.rl_container));
        StatusBarUtil.setLightStatusBar(this, true);
    }

    public void dismissInitLoading() {
        initLoadingView.setVisibility(View.GONE);
        if (loadingImg != null) {
            loadingImg.clearAnimation();
        }
        StatusBarUtil.setColorForImageViewInFragment(this, Color.WHITE, findViewById(R.id.rl_container));
        StatusBarUtil.setLightStatusBar(this, true);
    }

    public void setRNProgress(int progress) {
        // Progress is treated as a percentage of 100; e.g. 42 sets the bar to 42 of 100 and the
        // label to 更新中...42%.
        pb.setMax(100);
        pb.setProgress(progress);
        tvTip.setText("更新中..." + progress + "%");
    }

}
