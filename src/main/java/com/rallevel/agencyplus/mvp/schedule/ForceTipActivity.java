/*
 * Shows a full-screen alert, able to appear over the lock screen, about a customer assigned to the
 * current salesperson, with an optional countdown. The intent supplies the seconds and a customer
 * bean whose path string selects the prompt text, the left button's label and what that button
 * does. The left button calls the presenter directly, asks for confirmation first, or opens
 * SalerListActivity to pick a colleague, and that result is routed by request code to one of two
 * entrust calls. Success callbacks show a toast and close through finishTip, which stops
 * vibration, music and the timer; onDestroy repeats that cleanup.
 */
package com.rallevel.agencyplus.mvp.schedule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.bean.WsCusInfoBean;
import com.rallevel.agencyplus.bean.WsSalerInfoBean;
import com.rallevel.agencyplus.common.Constant;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rn.data.WsModule;
import com.rallevel.agencyplus.service.ws.WsWholeInstance;
import com.rallevel.agencyplus.utils.DateUtils;
import com.rallevel.agencyplus.utils.RxTimerUtil;
import com.rallevel.agencyplus.utils.ScheduleMusicUtils;
import com.rallevel.agencyplus.utils.StatusBarUtil;
import com.rallevel.agencyplus.utils.ToastUtil;
import com.rallevel.agencyplus.utils.VibratorUtils;
import com.rallevel.agencyplus.wedgit.CommonDialog;

/**
 * 强提醒界面
 */
public class ForceTipActivity extends BaseActivity<ForceTipPresenter> implements View.OnClickListener, ForceTipView {
    /**
     * The two request codes decide which presenter call gets the chosen salesperson: this one
     * leads to entrustCustomer and REQUEST_CODE2 leads to specifyEntrustCustomer.
     */
    public static final int REQUEST_CODE = 1008;
    public static final int REQUEST_CODE2 = 1009;
    public static final String FORCE_TIP_BEAN = "WsCusInfoBean";
    public static final String TIME = "time";

    private ImageView imgLeft;
    private TextView tvLeft, tvTip,
            tvTime, tvCusName, tvCusType,
            tvCusHistoryTime, tvCusFrom;

    /**
     * Remaining seconds of the countdown; -1 means no countdown is shown and the alert stays until
     * the user acts.
     */
    private int time;
    private WsCusInfoBean forceTipBean;
    private RxTimerUtil rxTimerUtil;

    public static void toActivity(Context context, int time, WsCusInfoBean bean) {
        Intent intent = new Intent();
        intent.putExtra(TIME, time);
        intent.putExtra(FORCE_TIP_BEAN, bean);
        // The activity is started from the application context, which is not an Activity, so the
        // platform requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, ForceTipActivity.class);
        context.getApplicationContext().startActivity(intent);
    }

    @Override
    public void init() {
        Logger.d("init");
        setTitle("强提醒页面");
        // These flags let the alert dismiss the keyguard, show over the lock screen, turn the
        // screen on and keep it on while it is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        WsWholeInstance.screenOffHadForceTip = false;

        // Tints the status bar to match the translucent container; onDestroy resets it to white.
        StatusBarUtil.setColorForImageViewInFragment(this, ContextCompat.getColor(this, R.color.transparent90), findViewById(R.id.rl_container));

        imgLeft = findViewById(R.id.img_left);
        tvLeft = findViewById(R.id.tv_left);
        tvTip = findViewById(R.id.tv_tip);
        tvTime = findViewById(R.id.tv_time);
        tvCusName = findViewById(R.id.tv_cus_name);
        tvCusType = findViewById(R.id.tv_cus_type);
        tvCusHistoryTime = findViewById(R.id.tv_cus_history_time);
        tvCusFrom = findViewById(R.id.tv_cus_from);

        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.rl_right).setOnClickListener(this);
        findViewById(R.id.img_finish).setOnClickListener(this);
        // Must run after the views are looked up, because it fills them in.
        initData();
    }

    private void initData() {
        // Falls back to 60 seconds when the sender passed no time.
        time = getIntent().getIntExtra(TIME, 60);
        Logger.d("Time:" + time);
        forceTipBean = (WsCusInfoBean) getIntent().getSerializableExtra(FORCE_TIP_BEAN);
        // Both this method and onClick switch on the path, so a bean without a path closes the
        // alert before any view is filled.
        if (forceTipBean == null || forceTipBean.getPath() == null) {
            finish();
            return;
        }
        tvCusName.setText(forceTipBean.getCustomerName());
        // Customer type "0" is shown as a new customer and any other value as an existing one.
        tvCusType.setText("0".equals(forceTipBean.getCustomerType()) ? "新客户" : "老客户");
        tvCusHistoryTime.setText(DateUtils.milliseconds2String(forceTipBean.getVisitTime(), "yyyy-MM-dd HH:mm") + "来访");
        // The default origin line names the allocator; some cases below relabel it as the
        // entruster or hide it.
        tvCusFrom.setText("派单人：" + forceTipBean.getAllocateName() + "[" + forceTipBean.getAllocateCode() + "]");
        // An unknown path keeps the layout's default tip text and left button; the right button
        // still starts reception.
        switch (forceTipBean.getPath()) {
            case "/customer/saler/allocate/system/old":
                tvTip.setText("您有老客户来访，请即时跟进");
                imgLeft.setImageResource(R.drawable.icon_force_entrust_nor);
                tvLeft.setText("委托");
                tvCusFrom.setVisibility(View.GONE);
                break;
            case "/customer/saler/allocate":
                tvTip.setText("项目经理指定了一位来访客户给您，请立刻开始接待");
                imgLeft.setImageResource(R.drawable.icon_force_refuse_nor);
                tvLeft.setText("拒绝");
                break;
            case "/customer/saler/specify":
                tvTip.setText("提示：您有一位指定客户，请立即开始接待");
                imgLeft.setImageResource(R.drawable.icon_force_entrust_nor);
                tvLeft.setText("委托");
                break;
            case "/customer/saler/specify/entrust":
                tvTip.setText("您有一位委托客户待接待，请立刻开始接待");
                imgLeft.setImageResource(R.drawable.icon_force_refuse_nor);
                tvLeft.setText("拒绝");
                tvCusFrom.setText("委托人：" + forceTipBean.getAllocateName() + "[" + forceTipBean.getAllocateCode() + "]");
                break;
            case "/customer/saler/entrust":
                tvTip.setText("您有一位委托客户待接待，请立刻开始接待");
                imgLeft.setImageResource(R.drawable.icon_force_refuse_nor);
                tvLeft.setText("拒绝");
                tvCusFrom.setText("委托人：" + forceTipBean.getAllocateName() + "[" + forceTipBean.getAllocateCode() + "]");
                break;
            case "/customer/saler/specify/entrust/refuse":
                tvTip.setText(forceTipBean.getAllocateName() + "[" + forceTipBean.getAllocateCode() + "]" + "暂无时间接待您的委托客户，请及时跟进客户");
                imgLeft.setImageResource(R.drawable.icon_force_entrust_nor);
                tvLeft.setText("委托");
                tvCusFrom.setVisibility(View.GONE);
                break;
            case "/customer/saler/entrust/refuse":
                tvTip.setText(forceTipBean.getAllocateName() + "[" + forceTipBean.getAllocateCode() + "]" + "暂无时间接待您的委托客户，请及时跟进客户");
                imgLeft.setImageResource(R.drawable.icon_force_entrust_nor);
                tvLeft.setText("委托");
                tvCusFrom.setVisibility(View.GONE);
                break;
            case "/customer/transfer":
                tvTip.setText("提示：规定时间内未确认接待，该客户将自动被分配给其他销售代表");
                imgLeft.setImageResource(R.drawable.icon_force_transfer_nor);
                tvLeft.setText("转移");
                break;
            case "/customer/saler/allocate/system/new":
                tvTip.setText("提示：规定时间内未确认接待，该客户将自动被分配给其他销售代表");
                imgLeft.setImageResource(R.drawable.icon_force_transfer_nor);
                tvLeft.setText("转移");
                break;
        }
        // INVISIBLE hides the countdown but keeps its space in the layout.
        if (time != -1) {
            // The starting value is shown right away because the first tick only arrives after one
            // second.
            tvTime.setText(DateUtils.formatSecondsTime(time));
            initTimer();
        } else {
            tvTime.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initPresenter() {
        mPresenter = new ForceTipPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                // Each left-button action must match the label set in initData: refuse paths call
                // the presenter, transfer paths confirm first, and entrust paths open the
                // salesperson picker.
                switch (forceTipBean.getPath()) {
                    case "/customer/saler/allocate":
                    case "/customer/saler/entrust":
                        mPresenter.refuseEntrust(forceTipBean, getSalerInfo(forceTipBean));
                        break;
                    case "/customer/transfer":
                    case "/customer/saler/allocate/system/new":
                        // The transfer happens only when the user confirms the dialog; cancelling
                        // leaves the alert open.
                        CommonDialog commonDialog = new CommonDialog(this, "确定将客户" + forceTipBean.getCustomerName() + "转移给下一位销售代表进行接待？转移后您将在末位继续轮岗。",
                                new CommonDialog.IListener() {
                                    @Override
                                    public void confirm() {
                                        mPresenter.transferCustomer(forceTipBean, getSalerInfo(forceTipBean));
                                    }
                                });
                        commonDialog.show();
                        break;
                    case "/customer/saler/entrust/refuse":
                        // The picker's choice comes back in onActivityResult, where this request
                        // code selects entrustCustomer.
                        SalerListActivity.toActivityResult(this, forceTipBean, Constant.FROM_TIP_ENTRUST, REQUEST_CODE);
                        break;
                    case "/customer/saler/specify/entrust/refuse":
                        // REQUEST_CODE2 routes the chosen salesperson to specifyEntrustCustomer
                        // instead.
                        SalerListActivity.toActivityResult(this, forceTipBean, Constant.FROM_TIP_ENTRUST, REQUEST_CODE2);
                        break;
                    case "/customer/saler/specify/entrust":
                        mPresenter.refuseSpecify(forceTipBean, getSalerInfo(forceTipBean));
                        break;
                    case "/customer/saler/allocate/system/old":
                        SalerListActivity.toActivityResult(this, forceTipBean, Constant.FROM_TIP_ENTRUST, REQUEST_CODE);
                        break;
                    case "/customer/saler/specify":
                        SalerListActivity.toActivityResult(this, forceTipBean, Constant.FROM_TIP_ENTRUST, REQUEST_CODE2);
                        break;
                }
                break;
            case R.id.rl_right:
                switch (forceTipBean.getPath()) {
                    case "/customer/saler/entrust/refuse":
                    case "/customer/saler/entrust":
                    case "/customer/saler/allocate/system/old":
                    // Because of the default, every path, including unknown ones, starts
                    // reception; the listed cases add nothing.
                    default:
                        mPresenter.startReception(forceTipBean, getSalerInfo(forceTipBean));
                        break;
                }
                break;
            case R.id.img_finish:
                finishTip();
                break;
            default:
                break;
        }
        // Reports the click to the analytics helper after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Describes the logged-in user as the acting salesperson: project fields come from the
     * customer bean, and staff code and id come from the stored user.
     */
    private WsSalerInfoBean getSalerInfo(WsCusInfoBean infoBean) {
        UserBean userBean = PreferencesHelper.getInstance().getUserBean();
        WsSalerInfoBean wsSalerInfoBean = new WsSalerInfoBean();
        wsSalerInfoBean.setProjectId(infoBean.getProjectId());
        wsSalerInfoBean.setProjectName(infoBean.getProjectName());
        wsSalerInfoBean.setStaffCode(userBean.getUserName());
        // Turns the numeric user id into the string the bean expects.
        wsSalerInfoBean.setStaffId(userBean.getUserId() + "");
        return wsSalerInfoBean;
    }

    private void initTimer() {
        rxTimerUtil = RxTimerUtil.getInstance();
        // Ticks every 1000 ms. With time 3, the ticks show 2, 1 and 0, and on the tick that
        // reaches 0 the timer stops and the alert closes.
        rxTimerUtil.interval2(1000, new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                time--;
                tvTime.setText(DateUtils.formatSecondsTime(time));
                if (time < 1) {
                    rxTimerUtil.cancel2();
                    finishTip();
                }
            }
        });
    }

    /**
     * Shared close path for the close icon, the back key, countdown expiry and every success
     * callback, so sound, vibration and the timer stop before the activity finishes.
     */
    private void finishTip() {
        VibratorUtils.cancel();
        ScheduleMusicUtils.getInstance().stop();
        if (rxTimerUtil != null) {
            rxTimerUtil.cancel2();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that it closes through finishTip instead of the default
        // finish, which would not stop the sound.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishTip();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        StatusBarUtil.setColorForImageViewInFragment(this, Color.WHITE, null);
        // The cleanup is repeated because the activity can be destroyed without finishTip, for
        // example by the early finish in initData.
        if (rxTimerUtil != null) {
            rxTimerUtil.cancel2();
        }
        VibratorUtils.cancel();
        ScheduleMusicUtils.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                // Null data means the picker closed without a choice, so nothing is sent and the
                // alert stays open.
                if (data != null) {
                    WsSalerInfoBean salerInfoBean = (WsSalerInfoBean) data.getSerializableExtra(SalerListActivity.RESULT_DATA);
                    mPresenter.entrustCustomer(forceTipBean, salerInfoBean);
                }
                break;
            case REQUEST_CODE2:
                if (data != null) {
                    WsSalerInfoBean salerInfoBean = (WsSalerInfoBean) data.getSerializableExtra(SalerListActivity.RESULT_DATA);
                    mPresenter.specifyEntrustCustomer(forceTipBean, salerInfoBean);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getData() {
    }

    @Override
    public void transferCustomerSuccess(String desc) {
        ToastUtil.showToast(this, desc);
        finishTip();
    }

    @Override
    public void entrustCustomerSuccess(String desc) {
        ToastUtil.showToast(this, desc);
        finishTip();
    }

    @Override
    public void refuseEntrustSuccess(String desc) {
        ToastUtil.showToast(this, desc);
        finishTip();
    }

    @Override
    public void startReceptionSuccess(String desc) {
        ToastUtil.showToast(this, desc);
        // Before closing, asks the React Native side to open the reception list for this
        // customer's project.
        WsModule.sendEvent("navigationToReceptionListPage", forceTipBean.getProjectId());
        finishTip();
    }

    @Override
    public void onError(String msg) {
        // On failure the alert stays open, so the user can retry while the countdown keeps
        // running.
        ToastUtil.showToast(this, msg);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_force_tip;
    }
}
