/*
 * Serves the personal page: toCheckUpdate asks the server for the latest version on an IO thread
 * and tells the view only when it is newer than the installed one, while uploadHeadImg starts the
 * avatar upload on a new thread and leaves the result to the HeadImgResultEvent posted on the
 * RxBus, not to this presenter. detachView cancels the update check so it cannot reach a detached
 * view.
 */
package com.rallevel.agencyplus.presenter;

import com.rallevel.agencyplus.module.bean.CheckUpdateBean;
import com.rallevel.agencyplus.module.http.CheckUpdateRequest;
import com.rallevel.agencyplus.module.http.HttpObserver;
import com.rallevel.agencyplus.module.http.UserRequest;
import com.rallevel.agencyplus.module.http.utils.RetrofitUtils;
import com.rallevel.agencyplus.module.http.utils.UpLoadHeadImgUtils;
import com.rallevel.agencyplus.view.MyView;
import com.rallevel.assistproject.utils.NetUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyPresenter extends BasePresenter<MyView> {

    private String TAG = "MyPresenter";

    private CheckUpdateRequest checkUpdateRequest;
    private UserRequest mUserRequest;



    private Subscription mSubscription;
    private Subscription mUploadHeadImgSub;

    public MyPresenter() {
        checkUpdateRequest = RetrofitUtils.createApi(CheckUpdateRequest.class);
        mUserRequest = RetrofitUtils.createApi(UserRequest.class);
    }



    @Override
    public void attachView(MyView mvpView) {
        super.attachView(mvpView);


    }

    @Override
    public void detachView() {
        super.detachView();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (mUploadHeadImgSub != null) {
            mUploadHeadImgSub.unsubscribe();
        }

    }

    public void toCheckUpdate() {
        checkViewAttached();
        // Replaces mSubscription, so only the latest check is cancelled on detach.
        mSubscription = checkUpdateRequest.checkUpdate().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<CheckUpdateBean>(getMvpView()) {
            @Override
            public void onSuccess(CheckUpdateBean checkUpdateBean) {
                if (checkUpdateBean != null) {
                    int versionCode = NetUtils.versionCode;
                    // For example installed 5 and server 6 notifies the view; an equal or lower
                    // server number, or a null bean, does nothing.
                    if (versionCode < checkUpdateBean.getVersionNum()) {
                        getMvpView().checkUpdateResult();
                    }
                }
            }
            @Override
            public void onEmpty(String msg) {
            }
        });
    }

    /**
     * @param id   用户id
     * @param data 头像数据
     */
    public void uploadHeadImg(final long id, final String data) {
        checkViewAttached();

        // upload already enqueues asynchronously; the thread moves the request building, including
        // the device-token read, off the caller's thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                UpLoadHeadImgUtils.upload(id, data);
            }
        }.start();


    }
}
