/*
 * Base for screens that build their view once in onCreate and hand that same view back from
 * onCreateView. After building it, onCreate binds the ButterKnife fields and then runs the
 * initListener, initEvent and initData hooks in that order. When isShowReloading is true,
 * initEvent subscribes to NetStatusEvent on the RxBus: an offline event shows the shared reload
 * dialog wired to the subclass's listener, and an online event dismisses it. onDestroy unbinds
 * views, cancels the subscription through unBindEvent and closes any loading dialog. The MvpView
 * loading calls share one dialog created on first use.
 */
package com.rallevel.agencyplus.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.event.NetStatusEvent;
import com.rallevel.agencyplus.utils.DisconnectDialogUtil;
import com.rallevel.agencyplus.utils.RxBusUtils;
import com.rallevel.agencyplus.utils.UIUtils;
import com.rallevel.agencyplus.view.MvpView;
import com.rallevel.assistproject.utils.LoadingDialogUtils;
import com.rallevel.assistproject.utils.LogUtils;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 描    述：Fragment基类
 */
public abstract class BaseFragment extends Fragment implements MvpView {
    private String TAG = "BaseFragment2";
    protected Activity mActivity;
    protected Dialog mLoadingDialog;
    private View mView;
    protected boolean mNetStatus;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for subclasses and the dialogs; getActivity is non-null once the fragment is
        // attached.
        mActivity = getActivity();
        LogUtils.d(TAG, "onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated here rather than in onCreateView so that bound fields exist before
        // the hooks below run; subclasses configure their bound WebView in initData.
        mView = setView();
        ButterKnife.bind(this, mView);
        UIUtils.init(mActivity);
        initListener();
        initEvent();
        // initData runs last, after the subclasses' bus subscriptions have been made in initEvent.
        initData();
        LogUtils.d(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation and reads the host activity's window, so the fragment must
        // be attached.
        setTranslucentStatus(true);
        LogUtils.d(TAG, "onCreateView");
        // Hands back the view built in onCreate instead of inflating a new one with the supplied
        // inflater.
        return mView;
    }

    protected void initEvent() {
        // A subclass returning false gets no network subscription, and mSubscribe stays null.
        if (isShowReloading()) {
            // The shared reload dialog is built for this screen before any offline event uses it.
            DisconnectDialogUtil.init(mActivity);
            mSubscribe = RxBusUtils.getDefault().toObserverable(NetStatusEvent.class)
                    .subscribe(new Action1<NetStatusEvent>() {
                        @Override
                        public void call(NetStatusEvent netStatusEvent) {
                            if (!netStatusEvent.getStatus()) {
                                DisconnectDialogUtil.showReloadDialog();
                                // The listener is set again on every offline event, so the
                                // dialog's reload button calls this fragment's getReloadListener
                                // result.
                                DisconnectDialogUtil.setOnReloadClickListener(getReloadListener());
                            } else {
                                DisconnectDialogUtil.dismissReloadDialog();
                            }
                        }
                    });
        }
    }

    protected void unBindEvent() {
        // The null check covers fragments that never subscribed, and the isUnsubscribed check
        // makes repeated calls harmless.
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        unBindEvent();
        if (mLoadingDialog != null)
            mLoadingDialog.dismiss();
        LogUtils.d(TAG, "onDestroy");
    }

    protected void initListener() {
    }

    /**
     * Must return the root view; it is called from onCreate before binding, so it cannot rely on
     * bound fields.
     */
    public abstract View setView();

    protected void initData() {
    }

    /**
     * Asked for on each offline event to supply the reload dialog's click handler.
     */
    public abstract View.OnClickListener getReloadListener();

    /**
     * Read once in initEvent; true turns on the network-status reload dialog for this screen.
     */
    public abstract boolean isShowReloading();

    private void setTranslucentStatus(boolean on) {
        if (on) {
            Window win = getActivity().getWindow();
            // From KitKat onward the status bar is made translucent; older versions use the
            // full-screen flag instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public void showLoading(String msg) {
        if (mLoadingDialog == null)
            mLoadingDialog = LoadingDialogUtils.create(mActivity, R.mipmap.jike_plus_loading, "");
        // Dismissing a dialog that is already showing before calling show means repeated calls
        // reuse the single dialog rather than stacking new ones.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String msg, View.OnClickListener onClickListener) {

    }

    @Override
    public void showEmpty(String msg, View.OnClickListener onClickListener) {

    }

    @Override
    public void showEmpty(String msg, View.OnClickListener onClickListener, int imageId) {

    }

    @Override
    public void showNetError(View.OnClickListener onClickListener) {

    }

    /**
     * Assigned only when isShowReloading returned true during initEvent; otherwise it stays null.
     */
    private Subscription mSubscribe;
}
