/*
 * Runs startup in a fixed order of callbacks. initData attaches the presenter and asks it to check
 * the JS resources. The presenter calls checkJSResult, which starts the version check, and the
 * result arrives in checkResult. From there the screen starts a forced download, offers an
 * optional update in a dialog, or routes by login state. Routing waits DELAY_TIME ms, opens
 * MainActivity or LoginActivity, and finishes the splash so back does not return to it.
 */
package com.rallevel.agencyplus.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.module.bean.VersionBean;
import com.rallevel.agencyplus.module.excalibur.ExcaliburSystem;
import com.rallevel.agencyplus.module.excalibur.LoginModule;
import com.rallevel.agencyplus.presenter.SplashPresenter;
import com.rallevel.agencyplus.service.VersionUpdateService;
import com.rallevel.agencyplus.utils.UIUtils;
import com.rallevel.agencyplus.view.SplashView;
import com.rallevel.agencyplus.widget.dialog.UpdateVersionDialog;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class SplashActivity extends BaseActivity implements SplashView {

    private SplashPresenter mPresenter;
    private String TAG = "SplashActivity";

    /**
     * Milliseconds that toLogin and toMain wait before switching screens.
     */
    private static final int DELAY_TIME = 500;

    private UpdateVersionDialog mDialogInstance;


    @Override
    public View initView() {
        // The dialog is prepared here once; checkResult later only fills in the description and
        // listeners.
        mDialogInstance = UpdateVersionDialog.getInstance();
        mDialogInstance.init(this, "发现新版本", "版本信息", false);
        return View.inflate(this, R.layout.activity_splash_layout, null);
    }

    @Override
    public void initData() {
        mPresenter = new SplashPresenter();
        mPresenter.attachView(this);
        mPresenter.checkJsResource();
    }

    @Override
    public void initListener() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();

    }

    /**
     * APP版本信息检查结果
     *
     * @param isUpdate 是否需要更新
     * @param bean     请求实体
     * @param isForced 是否强制更新
     */
    @Override
    public void checkResult(boolean isUpdate, final VersionBean bean, boolean isForced) {
        //强制更新，直接下载
        if (isForced) {
            // A forced update only starts the download service; no navigation to main or login
            // follows in this branch.
            updateApp(bean.getUpdateUrl());
        } else {
            if (isUpdate) {      // 更新APP
                mDialogInstance.setDesc(bean.getDescribe());
                mDialogInstance.show();
                mDialogInstance.setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogInstance.dismiss();
                    }
                });
                mDialogInstance.setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateApp(bean.getUpdateUrl());
                        mDialogInstance.dismiss();
                    }
                });

                // Both the cancel and confirm buttons dismiss the dialog, so routing happens here
                // for either choice. After confirm the download has already started when the next
                // screen opens.
                mDialogInstance.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        LogUtils.d(TAG, "onDismiss");
                        // The returned module is not used; routing reads the static
                        // LoginModule.LoginStatus.
                        ExcaliburSystem.getLoginModule();
                        if (LoginModule.LoginStatus) {
                            toMain();
                        } else {
                            toLogin();
                        }
                    }
                });

            } else {
                ExcaliburSystem.getLoginModule();
                if (LoginModule.LoginStatus) {
                    toMain();
                } else {
                    toLogin();
                }
            }
        }
    }

    /**
     * JS更新完毕回调
     */
    @Override
    public void checkJSResult() {
        // The version check starts only after the JS resource check reports back.
        mPresenter.checkVersion();
    }

    /**
     * 更新APP
     */
    private void updateApp(String url) {
        UIUtils.showToast(UIUtils.getString(R.string.update_toast), Toast.LENGTH_SHORT);
        Intent intent = new Intent(SplashActivity.this, VersionUpdateService.class);
        // VersionUpdateService reads the download address from the "url" extra.
        intent.putExtra("url", url);
        startService(intent);
    }


    /**
     * 跳转到登录页
     */
    public void toLogin() {
        // After a 500 ms timer, opens LoginActivity and finishes the splash. The subscription is
        // not kept, so the switch cannot be cancelled once scheduled.
        Observable.timer(DELAY_TIME, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                CommonUtils.changeActivity(SplashActivity.this, LoginActivity.class, null);
                finish();
            }
        });
    }

    /**
     * 跳转到首页
     */
    public void toMain() {
        // Same delay and finish as toLogin, but it opens MainActivity.
        Observable.timer(DELAY_TIME, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                CommonUtils.changeActivity(SplashActivity.this, MainActivity.class, null);
                finish();
            }
        });
    }

}
