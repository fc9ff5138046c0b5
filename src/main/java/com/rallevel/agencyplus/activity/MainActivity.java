/*
 * Hosts three tab fragments in one frame, switched by a radio group, and sends the back key to the
 * WebView of the current tab. initData takes the fragment manager and checks the first tab. The
 * radio group listener, onCheckedChanged, then creates or shows the matching fragment and chooses
 * that tab's WebView. Fragments report their WebViews by posting WebBackKeyEvent on the RxBus, and
 * initEvent stores them in fields that onKeyDown reads. onStart and onStop broadcast visibility as
 * OnStartEvent, and tab clicks broadcast WebRefreshEvent.
 */
package com.rallevel.agencyplus.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;

import com.rallevel.agencyplus.BaseApplication;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.event.OnStartEvent;
import com.rallevel.agencyplus.event.WebBackKeyEvent;
import com.rallevel.agencyplus.event.WebRefreshEvent;
import com.rallevel.agencyplus.fragment.CountFragment;
import com.rallevel.agencyplus.fragment.CustomerFragment;
import com.rallevel.agencyplus.fragment.MyFragment;
import com.rallevel.agencyplus.presenter.MainPresenter;
import com.rallevel.agencyplus.utils.Constant;
import com.rallevel.agencyplus.utils.RxBusUtils;
import com.rallevel.agencyplus.utils.UIUtils;
import com.rallevel.agencyplus.view.MainView;
import com.rallevel.assistproject.utils.LogUtils;

import rx.Subscription;
import rx.functions.Action1;

public class MainActivity extends BaseActivity implements MainView, RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.tabContent)
    FrameLayout mTabContent;
    @Bind(R.id.radio_custom)
    RadioButton mRadioCustom;
    @Bind(R.id.radio_count)
    RadioButton mRadioCount;
    @Bind(R.id.radio_my)
    RadioButton mRadioMy;
    @Bind(R.id.radioGroup)
    RadioGroup mRgroup;
    @Bind(R.id.llRadioContainer)
    public LinearLayout mLlRadioContainer;

    /**
     * mFgCustomer, mFgCount and mFgMy stay null until their tab is first selected. Non-null means
     * the fragment has already been added to tabContent, so later selections only show it.
     */
    private FragmentManager mFragmentManager;
    private Fragment mFgCustomer;
    private Fragment mFgCount;
    private Fragment mFgMy;
    // 返回键监听
    private Subscription mBackEventSub;

    /**
     * These three WebViews are filled only when each fragment posts its WebBackKeyEvent. web holds
     * the one the back key acts on, and it stays null until a WebView is reported.
     */
    private WebView mCustomerWebView;
    private WebView mCountWebView;
    private WebView mMyWebView;
    private WebView web;

    private MainPresenter mPresenter;


    @Override
    public View initView() {
        return View.inflate(this, R.layout.activity_main, null);
    }

    /**
     * Checking radio_custom selects the customer tab through the radio group's change listener.
     * The presenter attached here is detached in onDestroy.
     */
    private void initDefault() {
        // 默认选中第一个
        mRgroup.check(R.id.radio_custom);
        mPresenter = new MainPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
        mPresenter.detachView();
    }

    @Override
    public void initListener() {
        mRgroup.setOnCheckedChangeListener(this);
        mRadioMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - countTime > 1800) {
                    count = 0;
                    countTime = System.currentTimeMillis();
                } else {
                    count++;
                    if (count == 10) {
                        Toast.makeText(MainActivity.this, UIUtils.getContext().getString(R.string.url_h5_main), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        radioClickListener();

    }

    /**
     * Each tab click posts a WebRefreshEvent numbered by tab: 1 for customer, 2 for count, 3 for
     * my. A click fires even when the button is already checked, whereas onCheckedChanged does
     * not. In debug mode a long press on my opens ChangeIPActivity. It returns false, which leaves
     * the long press unconsumed, so the click listener can still fire when the finger lifts.
     */
    private void radioClickListener() {
        mRadioMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBusUtils.getDefault().post(new WebRefreshEvent(3));
            }
        });

        mRadioCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBusUtils.getDefault().post(new WebRefreshEvent(1));
            }
        });

        mRadioCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBusUtils.getDefault().post(new WebRefreshEvent(2));
            }
        });
        // 设置任务测试地址
        if (BaseApplication.isDebugMode) {
            mRadioMy.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent(MainActivity.this, ChangeIPActivity.class);
                    startActivity(intent);
                    return false;
                }
            });
        }
    }

    @Override
    public void initData() {
        mFragmentManager = getSupportFragmentManager();
        initDefault();
    }


    /**
     * Hides every existing tab and then either adds or shows the chosen one, all in one
     * transaction. Each fragment instance is therefore created once and keeps its state across
     * switches. web is set to that tab's reported WebView, which is null if the fragment has not
     * posted its WebBackKeyEvent yet.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction trans = mFragmentManager.beginTransaction();
        hideFragments(trans);
        switch (checkedId) {
            case R.id.radio_custom:
                if (mFgCustomer == null) {
                    LogUtils.d(TAG, "FRAGMENT");
                    mFgCustomer = new CustomerFragment();
                    trans.add(R.id.tabContent, mFgCustomer);
                } else {
                    trans.show(mFgCustomer);
                }
                web = mCustomerWebView;
                break;
            case R.id.radio_count:
                if (mFgCount == null) {
                    mFgCount = new CountFragment();
                    trans.add(R.id.tabContent, mFgCount);
                } else {
                    trans.show(mFgCount);
                }
                web = mCountWebView;
                break;
            case R.id.radio_my:
                if (mFgMy == null) {
                    mFgMy = new MyFragment();
                    trans.add(R.id.tabContent, mFgMy);
                } else {
                    trans.show(mFgMy);
                }
                web = mMyWebView;
                break;
            default:
                break;
        }
        trans.commit();
    }

    /**
     * fagment隐藏
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments already created are hidden; tabs never opened are still null and are
        // skipped.
        if (mFgCustomer != null) {
            transaction.hide(mFgCustomer);
        }
        if (mFgCount != null) {
            transaction.hide(mFgCount);
        }
        if (mFgMy != null) {
            transaction.hide(mFgMy);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Tells subscribers the activity is no longer visible; onStart posts the matching true.
        RxBusUtils.getDefault().post(new OnStartEvent(false));
    }

    @Override
    protected void onStart() {
        super.onStart();
        RxBusUtils.getDefault().post(new OnStartEvent(true));
    }

    /**
     * 事件监听
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        // A fragment reporting its WebView also makes that WebView the current back-key target.
        // Other page types, such as TYPE_NOTI_MSG from NotiMsgActivity, fall to the default branch
        // and change nothing.
        mBackEventSub = RxBusUtils.getDefault()
                .toObserverable(WebBackKeyEvent.class)
                .subscribe(new Action1<WebBackKeyEvent>() {
                    @Override
                    public void call(WebBackKeyEvent webBackKeyEvent) {
                        switch (webBackKeyEvent.getPageType()) {
                            case Constant.BackKeyConstant.TYPE_COUNT_FRAGMENT:
                                mCountWebView = webBackKeyEvent.getWeb();
                                web = mCountWebView;
                                break;
                            case Constant.BackKeyConstant.TYPE_CUSTOMER_FRAGMENT:
                                mCustomerWebView = webBackKeyEvent.getWeb();
                                web = mCustomerWebView;
                                break;
                            case Constant.BackKeyConstant.TYPE_MY_FRAGMENT:
                                mMyWebView = webBackKeyEvent.getWeb();
                                web = mMyWebView;
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    protected void unBindEvent() {
        super.unBindEvent();
        // The subscription created in initEvent is released here, and only if it is still active.
        if (!mBackEventSub.isUnsubscribed()) {
            mBackEventSub.unsubscribe();
        }
    }

    /**
     * Time of the last "press again to exit" prompt. Its starting value of 0 makes the first back
     * press always show the prompt.
     */
    private long exitTime = 0;
    String TAG = "MainActivity";

    /**
     * Back first steps through the current WebView's history. With no history left, two presses
     * within 2000 ms exit. For example, a press at 10000 shows the toast and stores 10000. A press
     * at 11500 (diff 1500) finishes and calls System.exit(0), while a press at 12500 (diff 2500)
     * prompts again. While web is null, back is consumed and does nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (web != null) {
                LogUtils.d(TAG, "web = " + web.canGoBack());
                LogUtils.d(TAG, "web = " + web);
                if (web.canGoBack()) {
                    web.goBack();
                } else {
                    if (System.currentTimeMillis() - exitTime > 2000) {
                        Toast.makeText(getApplicationContext(), "再按一下退出应用", Toast.LENGTH_SHORT).show();
                        exitTime = System.currentTimeMillis();
                    } else {
                        finish();
                        System.exit(0);
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private int count = 0;
    private long countTime = 0;
}
