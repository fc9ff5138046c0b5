/*
 * Lists the salespeople of a customer's project and lets the user phone one or pick one. The pick
 * goes back either as an activity result or as an event to JumpModule. init reads the customer
 * bean and the source tag from the launching intent. getData asks the presenter for the list by
 * the customer's project id. getListSuccess filters that list through handleData before it reaches
 * the adapter. The adapter's row taps come back here through call and choose. The dataFrom tag
 * decides where a confirmed choice is delivered. The activity needs a non-null customer bean and a
 * non-null tag.
 */
package com.rallevel.agencyplus.mvp.schedule;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hjq.permissions.XXPermissions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.bean.WsCusInfoBean;
import com.rallevel.agencyplus.bean.WsSalerInfoBean;
import com.rallevel.agencyplus.common.Constant;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rn.jump.JumpModule;
import com.rallevel.agencyplus.utils.CommUtil;
import com.rallevel.agencyplus.utils.PermissionInterceptor;
import com.rallevel.agencyplus.utils.StatusBarUtil;
import com.rallevel.agencyplus.utils.ToastUtil;
import com.rallevel.agencyplus.wedgit.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class SalerListActivity extends BaseActivity<SalerListPresenter> implements SalerListAdapter.IListener, SalerListView {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout rlEmpty;

    private WsCusInfoBean wsCusInfoBean;
    private SalerListAdapter mAdapter;
    private String dataFrom;

    /**
     * Intent extra keys. RESULT_DATA holds the chosen salesperson in the result intent set for
     * FROM_TIP_ENTRUST.
     */
    public static final String CUS_INFO = "wsCusInfoBean";
    public static final String DATA_FROM = "data_from";
    public static final String RESULT_DATA = "result_data";

    /**
     * Launches without a request code; use toActivityResult when the caller wants the choice back
     * through onActivityResult.
     */
    public static void toActivity(Context context, WsCusInfoBean wsCusInfoBean, String dataFrom) {
        Intent intent = new Intent(context, SalerListActivity.class);
        intent.putExtra(CUS_INFO, wsCusInfoBean);
        intent.putExtra(DATA_FROM, dataFrom);
        context.startActivity(intent);
    }

    /**
     * The caller receives requestCode and, after confirmation, RESULT_OK with the bean under
     * RESULT_DATA.
     */
    public static void toActivityResult(Activity context, WsCusInfoBean wsCusInfoBean, String dataFrom, int requestCode) {
        Intent intent = new Intent(context, SalerListActivity.class);
        intent.putExtra(CUS_INFO, wsCusInfoBean);
        intent.putExtra(DATA_FROM, dataFrom);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    public void init() {
        setTitle("选择业务员页面");
        StatusBarUtil.setColorForImageViewInFragment(this, Color.WHITE, findViewById(R.id.rl_title));
        StatusBarUtil.setLightStatusBar(this, true);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        rlEmpty = findViewById(R.id.rl_empty);
        recyclerView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        // Zero header rows; this activity is the listener, so the adapter's call and choose land
        // here.
        mAdapter = new SalerListAdapter(this, 0, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        findViewById(R.id.img_back).setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Pull-to-refresh reloads the whole list. The spinner is stopped in getListSuccess or
        // getListSuccessError.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getData();
        });

        // getData dereferences this bean, so launching without CUS_INFO makes the first load throw
        // a NullPointerException.
        wsCusInfoBean = (WsCusInfoBean) getIntent().getSerializableExtra(CUS_INFO);
        dataFrom = getIntent().getStringExtra(DATA_FROM);
    }

    @Override
    public void initPresenter() {
        mPresenter = new SalerListPresenter(this);
    }


    @Override
    public int layoutId() {
        return R.layout.activity_saler_list;
    }

    @Override
    public void getData() {
        // The list is keyed by the customer's project id.
        mPresenter.lineList(wsCusInfoBean.getProjectId());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //处理手机键盘点击事件
        switch (keyCode) {
            // The back key finishes the activity directly and consumes the event without passing
            // it to the superclass.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void call(final String mobile) {
        // A null or empty number only shows a toast; no permission is requested and no call is
        // made.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(this, "手机号码为空");
            return;
        }
        // The interceptor supplies the title and message for the permission prompt, built from the
        // app name and Constant.CALL_MESSAGE.
        XXPermissions.with(this).permission(Manifest.permission.CALL_PHONE).interceptor(new PermissionInterceptor() {
            @Override
            public String getTitle() {
                return "拨号权限";
            }

            @Override
            public String getMessage() {
                return getString(R.string.app_name) + Constant.CALL_MESSAGE;
            }
        }).request((permissions, allGranted) -> {
            // Dials the number directly with a tel: URI instead of opening the dialer.
            Intent intentPhone = new Intent(Intent.ACTION_CALL);
            intentPhone.setData(Uri.parse("tel:" + mobile));
            startActivity(intentPhone);
        });
    }

    @Override
    public void choose(WsSalerInfoBean data) {
        // Switching on a null dataFrom throws a NullPointerException. Any value not listed falls
        // to default, and the tap does nothing.
        switch (dataFrom) {
            case Constant.FROM_TIP_ENTRUST:
                // Every branch shows the same confirmation text with the name and code in a
                // coloured HTML span. Nothing happens unless the user confirms.
                new CommonDialog(this, "确定委托销售代表<font color=\"#313233\">" + data.getStaffName() + "[" + data.getStaffCode() + "]</font>进行接待吗？", new CommonDialog.IListener() {
                    @Override
                    public void confirm() {
                        // For the tip source the bean returns to the caller as an activity result.
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_DATA, data);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }).show();

                break;
            case Constant.FROM_RN_ENTRUST:
                new CommonDialog(this, "确定委托销售代表<font color=\"#313233\">" + data.getStaffName() + "[" + data.getStaffCode() + "]</font>进行接待吗？", new CommonDialog.IListener() {
                    @Override
                    public void confirm() {
                        // For the RN sources the bean is serialised to JSON with Gson and sent
                        // through JumpModule. The dataFrom constant is used as the event name, and
                        // no activity result is set.
                        JumpModule.sendEvent(Constant.FROM_RN_ENTRUST, CommUtil.getGson().toJson(data));
                        finish();
                    }
                }).show();
                break;
            case Constant.FROM_RN_SPECIFY_ENTRUST:
                new CommonDialog(this, "确定委托销售代表<font color=\"#313233\">" + data.getStaffName() + "[" + data.getStaffCode() + "]</font>进行接待吗？", new CommonDialog.IListener() {
                    @Override
                    public void confirm() {
                        JumpModule.sendEvent(Constant.FROM_RN_SPECIFY_ENTRUST, CommUtil.getGson().toJson(data));
                        finish();
                    }
                }).show();
                break;
            case Constant.FROM_RN_ALLOCATE:
                new CommonDialog(this, "确定委托销售代表<font color=\"#313233\">" + data.getStaffName() + "[" + data.getStaffCode() + "]</font>进行接待吗？", new CommonDialog.IListener() {
                    @Override
                    public void confirm() {
                        JumpModule.sendEvent(Constant.FROM_RN_ALLOCATE, CommUtil.getGson().toJson(data));
                        finish();
                    }
                }).show();
                break;
            default:
                break;
        }

    }

    @Override
    public void getListSuccess(List<WsSalerInfoBean> data) {
        // An empty server list bypasses handleData, since there is nothing to filter.
        if (data.size() > 0) {
            mAdapter.setDatas(handleData(data));
        } else {
            mAdapter.setDatas(data);
        }
        mAdapter.notifyDataSetChanged();

        // The loading indicator is cleared here and in getListSuccessError.
        swipeRefreshLayout.setRefreshing(false);
        // The empty view depends on the filtered list, not the server list. For example, three
        // salespeople who are all busy filter to zero rows, and the empty view shows.
        if (mAdapter.getDatas().size() == 0) {
            rlEmpty.setVisibility(View.VISIBLE);
        } else {
            rlEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void getListSuccessError(String msg) {
        // The adapter keeps its previous rows on failure; only the toast and the spinner change.
        ToastUtil.showToast(this, msg);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 筛选出接待状态为"0"的业务员（除去自己），并在前面加一个"等待中"
     */
    private List<WsSalerInfoBean> handleData(List<WsSalerInfoBean> data) {

        List<WsSalerInfoBean> freeOthers = new ArrayList<>();
        List<WsSalerInfoBean> busyOrSelf = new ArrayList<>();

        // The user bean must be present, because its id is read for every free salesperson.
        UserBean userBean = PreferencesHelper.getInstance().getUserBean();
        //接待状态为"0"的业务员，除去自己
        for (WsSalerInfoBean bean : data) {
            if ("0".equals(bean.getReceiveStatus())) {
                // The numeric user id is compared as a string, so user id 12 becomes "12" and
                // matches staffId "12", which files the current user apart from the others.
                if (!(userBean.getUserId() + "").equals(bean.getStaffId())) {
                    freeOthers.add(bean);
                } else {
                    busyOrSelf.add(bean);
                }
            } else {
                busyOrSelf.add(bean);
            }
        }

        List<WsSalerInfoBean> resultList = new ArrayList<>();
        // The header is added only when there is at least one free colleague. For example, five
        // returned with two free others gives three rows: the tip row, then the two in server
        // order.
        if (freeOthers.size() > 0) {
            // A bean built with only the tip text; the adapter renders any bean with a non-empty
            // tip as a header row.
            resultList.add(new WsSalerInfoBean("等待中"));
            resultList.addAll(freeOthers);
        }

        // Only the header and free others are returned, so an all-busy list comes back empty.
        return resultList;
    }


}
