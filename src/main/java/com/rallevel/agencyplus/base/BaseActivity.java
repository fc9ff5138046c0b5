/*
 * Base activity for React-hosted screens that runs a fixed setup sequence in onCreate, binds a
 * presenter to itself as its view, and finishes itself when an ExitEvent arrives on the RxBus. It
 * owns two lazily built loading dialogs, and every show or dismiss method touches them only on the
 * UI thread. It also holds a lazily fetched ORMLite database helper and a Baidu location client
 * that takes one fix, stores it in mBDLocation and passes it to an optional callback. onDestroy
 * undoes the presenter binding, the location client and the exit subscription.
 */
package com.rallevel.agencyplus.base;

import android.os.Bundle;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.react.ReactActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.dao.DatabaseHelper;
import com.rallevel.agencyplus.event.ExitEvent;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.rxjava.RxBusUtils;
import com.rallevel.agencyplus.wedgit.LoadingDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Describe:Activity基类
 */
public abstract class BaseActivity<P extends BasePresenter> extends ReactActivity implements BaseView {
    /**
     * Subclasses assign this in initPresenter; while it stays null, attaching and detaching the
     * presenter are skipped.
     */
    protected P mPresenter;
    private LoadingDialog loadingDialog;
    private LoadingDialog loadingDialog2;
    private DatabaseHelper databaseHelper = null;
    private Disposable disposable;
    private LocationClient mLocationClient = null;
    public BDLocation mBDLocation;
    //定位回调
    private LocationCallback locationCallback;
    /**
     * This single listener instance is registered with every LocationClient that setBaiduLocation
     * builds.
     */
    private MyLocationListener myListener = new MyLocationListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //百度定位调用
        getlocation(savedInstanceState);
        // A layoutId of 0 skips setContentView and keeps whatever view ReactActivity's onCreate
        // set up.
        if (layoutId() != 0) {
            setContentView(layoutId());
        }
        init();
        // initPresenter has to run before attachPresenter because it is where mPresenter gets
        // assigned; in the reverse order nothing would be attached.
        initPresenter();
        attachPresenter();

        // getData runs only after the presenter holds this view, so requests it starts can report
        // back to it.
        getData();
        initExitListener();
    }

    /**
     * Privacy consent and SDK initialization are done here, in this order, before setBaiduLocation
     * builds a LocationClient.
     */
    public void initLocation() {
        // 百度隐私政策
        LocationClient.setAgreePrivacy(true);
        // 设置apikey
        SDKInitializer.setApiKey("YOUR_BAIDU_API_KEY");
        // 初始化地图SDK
        SDKInitializer.initialize(getApplicationContext());
        setBaiduLocation();
    }

    /***
     * 绑定Presenter
     */
    public void attachPresenter() {
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    /**
     * The subscription is kept in disposable so onDestroy can cancel it; until then, any ExitEvent
     * posted on the bus finishes this activity.
     */
    public void initExitListener() {

        //退出登录的监听
        disposable = RxBusUtils.getDefault().toObserverable(ExitEvent.class).subscribe(new Consumer<ExitEvent>() {
            @Override
            public void accept(ExitEvent exitEvent) throws Exception {
                finish();

            }
        });

    }


    /**
     * Empty hook for subclasses that receives the saved state; onCreate calls it right after
     * super.onCreate, before setContentView and init, so overrides cannot rely on views or on
     * state that init sets up.
     */
    public void getlocation(Bundle savedInstanceState) {

    }

    public abstract void init();

    public abstract int layoutId();

    public abstract void getData();

    public void initPresenter(){}


    @Override
    public void showLoading() {
        // Posting to the UI thread lets callers on background threads use this; the dialog is
        // created on first use and reused afterwards.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(BaseActivity.this);
                }
                loadingDialog.showLoadingView();
                Logger.d("===test====showLoadingView" );
            }
        });
    }

    public void showLoading(String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(BaseActivity.this);
                }
                loadingDialog.showLoadingView(tip);
            }
        });
    }


    /**
     * Uses a second dialog with its own layout, separate from loadingDialog, so the two are shown
     * and dismissed independently.
     */
    public void showLoading2(String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog2 == null) {
                    loadingDialog2 = new LoadingDialog(BaseActivity.this, R.layout.dialog_loading_view_2);
                }
                loadingDialog2.showLoadingView(tip);
            }
        });
    }

    public void dismissLoading2(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog2 != null) {
                    loadingDialog2.dismissLoadingView();
                }
            }
        });
    }


    /**
     * Expects showLoading or showLoading(String) to have run first, since loadingDialog is only
     * created there.
     */
    public void updateTip(String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.updateTip(tip);
            }
        });
    }

    @Override
    public void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissing before any show does nothing, because the dialog may not exist yet.
                if (loadingDialog != null) {
                    Logger.d( "===test====dismissLoading" );
                    loadingDialog.dismissLoadingView();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // detachView also detaches the presenter's model, which clears that model's pending
        // network subscriptions.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (mLocationClient != null){
            mLocationClient.stop();
        }
        // disposable is assigned in initExitListener during onCreate; disposing it stops this
        // destroyed instance from reacting to later ExitEvents.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 获取帮助类
     */
    public DatabaseHelper getHelper() {
        // The helper is obtained from OpenHelperManager on the first call and cached for the rest
        // of the activity's life.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    public void showContentLayout() {
    }

    @Override
    public void showLoadingLayout() {

    }

    @Override
    public void showErrorLayout() {

    }

    @Override
    public void showEmptyLayout() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }




    /**
     * 百度定位
     */
    public void setBaiduLocation() {
        try {
            // Each call builds a new client and replaces the one held in mLocationClient.
            mLocationClient = new LocationClient(this);
            //声明LocationClient类
            mLocationClient.registerLocationListener( myListener );

            LocationClientOption option = new LocationClientOption();

            // Requests high-accuracy mode, bd09ll coordinates, GPS use and address data; an
            // exception while building or starting the client is logged and swallowed, and
            // mBDLocation is left unchanged.
            option.setLocationMode( LocationClientOption.LocationMode.Hight_Accuracy );//可选，设置定位模式，默认高精度
            option.setCoorType( "bd09ll" );//可选，设置返回经纬度坐标类型，默认gcj02
            option.setOpenGps(true);//可选，设置是否使用gps，默认false
            option.setIsNeedAddress(true); //可选，设置是否需要地址信息，默认不需要
            mLocationClient.setLocOption(option);
            mLocationClient.start();
        } catch (Exception e) {
            Logger.e("setBaiduLocation failed", e);
        }
    }


    /**
     * Stops the client after the first fix, so each start yields one location; the fix is stored
     * in mBDLocation before the callback receives it.
     */
    class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            mBDLocation = location;
            if (mLocationClient != null)
                mLocationClient.stop();
            Logger.d("mBDLocation getLatitude:" + mBDLocation.getLatitude() + "  getLongitude:" + mBDLocation.getLongitude() + "  getAddrStr:" + mBDLocation.getAddrStr());

            //定位回调
            if (locationCallback != null) {
                locationCallback.onReceiveLocation(location);
            }
        }
    }

    //重新定位并设置定位回调
    public void reLocation(LocationCallback locationCallback) {
        setBaiduLocation();
        // The callback stays set after it is used, so fixes from later reLocation calls also reach
        // it until another callback replaces it.
        this.locationCallback = locationCallback;
    }

    //定位回调
    public interface LocationCallback {
        void onReceiveLocation(BDLocation location);
    }
}
