/*
 * Base class for the app's screens. Its final onCreate fixes the setup order: no title bar,
 * portrait, translucent status bar, UIUtils init, content from initView, ButterKnife binding, then
 * the initListener, initEvent and initData hooks. It implements MvpView with a single reusable
 * loading dialog and leaves the error, empty and net-error views as no-ops. It also listens on the
 * RxBus for phone permission events, keeps the payload and calls UIUtils.callPhone with it when
 * permission request 200 is granted.
 */
package com.rallevel.agencyplus.activity;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.event.PermissionEvent;
import com.rallevel.agencyplus.utils.Constant;
import com.rallevel.agencyplus.utils.RxBusUtils;
import com.rallevel.agencyplus.utils.UIUtils;
import com.rallevel.agencyplus.view.MvpView;
import com.rallevel.assistproject.utils.LoadingDialogUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.wiget.TitleView;

import rx.Subscription;
import rx.functions.Action1;

public abstract class BaseActivity extends FragmentActivity implements MvpView
{
    private Dialog mLoadingDialog;
    private Subscription mPermissionSub;
    protected Handler mHandler;
    protected TitleView myNewAppTitle;
    private String TAG = BaseActivity.class.getSimpleName();
    /**
     * Payload of the most recent PERMISSION_PHONE event; null until one arrives, and that is the
     * value passed to UIUtils.callPhone.
     */
    private String data;

    /**
     * Final, so subclasses customise only through the hooks. requestWindowFeature has to come
     * before setContentView, and binding comes after it so the hooks see non-null bound fields.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //透明化状态栏
        setTranslucentStatus(true);

        UIUtils.init(this);

        setContentView(initView());
        ButterKnife.bind(this);
        initListener();
        initEvent();
        initData();
    }

    /**
     * 由子类实现具体的布局
     */
    public abstract View initView();

    protected void initListener()
    {
    }

    protected void initData()
    {
    }

    protected void initEvent()
    {
        // The subscription is kept so unBindEvent can cancel it in onDestroy. Events of any other
        // type are ignored.
        mPermissionSub = RxBusUtils.getDefault().toObserverable(PermissionEvent.class).subscribe(new Action1<PermissionEvent>()
        {
            @Override
            public void call(PermissionEvent permissionEvent)
            {
                if (Constant.PermissionConstant.PERMISSION_PHONE.equals(permissionEvent.getType()))
                {
                    data = permissionEvent.getData();
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Views are unbound and the event subscription dropped before the loading dialog is
        // dismissed, so no dialog stays tied to the destroyed window.
        super.onDestroy();
        ButterKnife.unbind(this);
        unBindEvent();
        if (mLoadingDialog != null)
        {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 取消事件注册
     */
    protected void unBindEvent()
    {
        //取消事件注册
        if (!mPermissionSub.isUnsubscribed())
        {
            mPermissionSub.unsubscribe();
        }
    }

    /**
     * 设置状态栏透明
     */
    private void setTranslucentStatus(boolean on)
    {
        if (on)
        {
            Window win = getWindow();
            // On KitKat and later the status bar turns translucent; older versions fall back to
            // full screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                LogUtils.d(TAG, "setTranslucentStatus");
                win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else
            {
                //低于4.4全屏显示
                win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case 200:
                // An empty result array, as when the request is interrupted, counts as denied;
                // only the first result is checked.
                boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (granted)
                {
                    UIUtils.callPhone(data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading(String msg)
    {
        // The dialog is built once with the first msg; later calls show the same dialog and ignore
        // msg.
        if (mLoadingDialog == null)
        {
            mLoadingDialog = LoadingDialogUtils.create(this, R.mipmap.jike_plus_loading, msg);
        }
        mLoadingDialog.show();

    }

    @Override
    public void hideLoading()
    {
        if (mLoadingDialog != null)
        {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * No-op here; subclasses that need an error view must override it. The same holds for the
     * empty and net-error methods below.
     */
    @Override
    public void showError(String msg, View.OnClickListener onClickListener)
    {
    }

    @Override
    public void showEmpty(String msg, View.OnClickListener onClickListener)
    {
    }

    @Override
    public void showEmpty(String msg, View.OnClickListener onClickListener, int imgId)
    {
    }

    @Override
    public void showNetError(View.OnClickListener onClickListener)
    {
    }
}
