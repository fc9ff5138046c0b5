package com.rallevel.assistproject.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.rallevel.assistproject.fragment.LoadingFragment;
import com.rallevel.assistproject.tool.JsonTool;
import com.rallevel.assistproject.utils.AlertDialogUtil;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.NetUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;

import org.json.JSONObject;

/**
 * The class <code>RequestManager</code> network request management.
 */
@SuppressLint("NewApi")
public class RequestManager {

    protected final String TAG = RequestManager.class.getSimpleName();
    public RequestQueue mRequestQueue;
    /**
     * Every post and every bean response overwrites this field, and the bean error listener's
     * alert uses whatever it holds at that moment.
     */
    public Context context;

    /**
     * Lazily created singleton with one RequestQueue, built from NetUtils.mCotext, which must be
     * set before the first getInstance call.
     */
    private static RequestManager instance = null;

    /**
     * Compared with equals against DataBean.getCode(), so a null or unknown code matches none of
     * them.
     */
    private final String CODE_SUCCESS = "0001";// 成功；
    private final String CODE_WARN = "0002";// 警告；
    private final String CODE_ERRER = "0003";// 错误；
    private final String CODE_LOSS_SESSION = "0004";// 失效
    private final String CODE_SIGN_FAILURE = "0005";// 非法请求，签名失败！

    /**
     * 3 * 2 * 1000 = 6000 ms per request.
     */
    private final int REQUEST_TIMEOUT = 3 * 2 * 1000;

    private RequestManager() {
        mRequestQueue = Volley.newRequestQueue(NetUtils.mCotext);
    }

    public static RequestManager getInstance() {
        if (null == instance) {
            synchronized (RequestManager.class) {
                if (null == instance) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * The request manages class provides (view classes, project name, request parameters, loading form describing the request failure) parameter
     *
     * @param url           Request interface path ；
     * @param tag           View class to the class, via the RequestManager class, used to cancel the data request needs；
     * @param params        The request parameter；
     * @param progressTitle Loading form describing the request failure；
     * @param listener      Network request results back to the interface；
     */
    public void post(String url, Object tag, RequestParams params, String progressTitle, RequestListener listener) {
        // Here the dialog is shown before the connectivity check, and tag must be a
        // FragmentActivity or the cast throws.
        LoadingFragment dialog = new LoadingFragment();
        dialog.show(((FragmentActivity) tag).getSupportFragmentManager(), "Loading");
        dialog.setMsg(progressTitle);
        context = (Context) tag;
        if (NetUtils.isNetConnection(context)) {
            Request<JSONObject> request = new DefaultJsonRequest((Context) tag, Request.Method.POST, url, params, responseListener(listener, true, dialog), responseError(listener, true, dialog));
            addRequest(request, tag);
        } else {
            if (!AlertDialogUtil.isShow()) {
                AlertDialogUtil.alertDialog(context, "网络连接失败！");
            }
            dialog.dismiss();
        }
    }

    /**
     * The request manages class provides (view classes, project name, request parameters, loading form describing the request failure) parameter
     *
     * @param url           Request interface path ；
     * @param tag           View class to the class, via the RequestManager class, used to cancel the data request needs；
     * @param classOfT      The bean class；
     * @param params        The request parameter；
     * @param progressTitle Loading form describing the request failure；
     * @param listener      Network request results back to the interface；
     */
    public <T> void post(String url, Object tag, Class<T> classOfT, RequestParams params, String progressTitle, boolean LoadingShow, RequestBeanListener<T> listener) {
        // tag serves as the Context, as the FragmentActivity for the dialog and as the cancel tag.
        context = (Context) tag;
        if (NetUtils.isNetConnection(context)) {
            // The dialog is created even when not shown so the listeners always get an object;
            // getShowsDialog guards each dismiss.
            LoadingFragment dialog = new LoadingFragment();
            if (LoadingShow) {
                dialog.show(((FragmentActivity) tag).getSupportFragmentManager(), "Loading");
                dialog.setMsg(progressTitle);
            }
            Request<JSONObject> request = new DefaultJsonRequest((Context) tag, Request.Method.POST, url, params, responseListener(listener, tag, classOfT, LoadingShow, dialog), responseError(listener,
                    LoadingShow, dialog));
            addRequest(request, tag);
        } else {
            // Without a connection no request is queued and the listener is never called.
            if (!AlertDialogUtil.isShow()) {
                AlertDialogUtil.alertDialog(context, "网络连接失败！");
            }
        }
    }

    /**
     * Network request results back to the event method.
     *
     * @param listener Network request results back to the interface.
     * @param flag     Whether borrow Loading dialog box.
     * @param dialog   Loading Dialog.
     */
    protected <T> Response.Listener<JSONObject> responseListener(final RequestBeanListener<T> listener, final Object tag, final Class<T> classOfT, final boolean flag, final LoadingFragment dialog) {
        // Checks run in this order: null JSON, DataBean parsing, then each code. The listener is
        // called only for CODE_SUCCESS.
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                // A null response dismisses the dialog and returns without calling the listener.
                if (null == json) {// Data request no results, direct return.
                    if (flag && dialog.getShowsDialog()) {
                        dialog.dismiss();
                    }
                    return;
                }
                context = (Context) tag;
                LogUtils.d(IRequest.class, "result:" + json);
                // If the JSON cannot be read as a DataBean, an alert is shown instead of calling
                // the listener.
                DataBean dataBean = JsonTool.getObject(json.toString(), DataBean.class);
                if (dataBean == null) {
                    if (flag && dialog.getShowsDialog()) {
                        dialog.dismiss();
                    }
                    AlertDialogUtil.alertDialog(context, "该请求无数据！");
                    return;
                }
                String code = dataBean.getCode();
                String data = dataBean.getData();
                if (TextUtils.isEmpty(data) && flag && dialog.getShowsDialog()) {
                    dialog.dismiss();
                }
                if (CODE_SUCCESS.equals(code)) {// request success；
                    // Data that starts with '[' after trimming, for example " [{...}]", is parsed
                    // as a list and sent to requestSuccess(List); anything else is parsed as one
                    // object.
                    if (data != null && data.trim().startsWith("[")) {
                        listener.requestSuccess(JsonTool.getListObject(data, classOfT));
                    } else {
                        listener.requestSuccess(JsonTool.getObject(data, classOfT));
                    }
                }
                // The codes are checked independently. Warn and sign failure are only logged.
                if (CODE_WARN.equals(code)) {// warn；
                    LogUtils.d(IRequest.class, "警告！");
                }
                if (CODE_ERRER.equals(code)) {// error；
                    LogUtils.d(IRequest.class, "错误！");
                    if (CommonUtils.isNotEmpty(dataBean.getMessage())) {
                        AlertDialogUtil.alertDialog(context, dataBean.getMessage());
                    } else {
                        AlertDialogUtil.alertDialog(context, "请求失败！");
                    }
                }
                // Session lost: token and login info are cleared so later headers carry no token.
                // The current activity is finished and the login screen is started by implicit
                // action, so context must be an Activity.
                if (CODE_LOSS_SESSION.equals(code)) {// login loss efficacy close the current activity, re-login;
                    LogUtils.d(IRequest.class, "会话失效，重新登入！");
                    Log.e("---------0004---------", "---------------------");
                    SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.login_TOKEN);
                    SharePreferenceUtil.clearSharePreferencrForName(SharePreferenceUtil.login_INFO);
                    Intent intent = new Intent();
                    intent.setAction("com.rallevel.yzg.loginactivity");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    Toast.makeText(context, "会话失效，请重新登入！", Toast.LENGTH_SHORT).show();
                    if (CommonUtils.isNotEmpty((Activity) context)) {
                        ((Activity) context).finish();
                    }
                    context.startActivity(intent);
                }
                if (CODE_SIGN_FAILURE.equals(code)) {// signature failure;error;
                    LogUtils.d(IRequest.class, "非法请求，签名失败！");
                }
                // The dialog is dismissed last, and only when flag is set.
                if (flag) {
                    if (dialog.getShowsDialog()) {
                        dialog.dismiss();
                    }
                }
            }
        };
    }

    /**
     * Network request results back to the event method.
     *
     * @param listener Network request results back to the interface.
     * @param flag     Whether borrow Loading dialog box.
     * @param dialog   Loading Dialog.
     */
    protected Response.Listener<JSONObject> responseListener(final RequestListener listener, final boolean flag, final LoadingFragment dialog) {
        // String variant: the listener gets the raw JSON without any code check. A null response
        // calls nothing.
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                if (null != json) {
                    String result = json.toString();
                    LogUtils.d(IRequest.class, "result:" + result);
                    listener.requestSuccess(result);
                    if (flag) {
                        if (dialog.getShowsDialog()) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        };
    }

    /**
     * Network request failure event response method.
     *
     * @param listener Network request results back to the interface.
     * @param flag     Whether borrow Loading dialog box.
     * @param dialog   Loading Dialog.
     */
    protected <T> Response.ErrorListener responseError(final RequestBeanListener<T> listener, final boolean flag, final LoadingFragment dialog) {
        // the context of the post that made this request, not of a later one
        final Context requestContext = context;
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // Every bean request failure shows the same timeout alert before the listener
                // runs, unless its screen has finished.
                if (!(requestContext instanceof Activity) || !((Activity) requestContext).isFinishing()) {
                    AlertDialogUtil.alertDialog(requestContext, "服务器超时，请稍后重试！");
                }
                listener.requestError(e);
                if (flag) {
                    if (dialog.getShowsDialog()) {
                        dialog.dismiss();
                    }
                }
            }
        };
    }

    /**
     * Network request failure event response method.
     *
     * @param listener Network request results back to the interface.
     * @param flag     Whether borrow Loading dialog box.
     * @param dialog   Loading Dialog.
     */
    protected Response.ErrorListener responseError(final RequestListener listener, final boolean flag, final LoadingFragment dialog) {
        // String variant: no alert, only the listener and the dialog dismissal.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                listener.requestError(e);
                if (flag) {
                    if (dialog.getShowsDialog()) {
                        dialog.dismiss();
                    }
                }
            }
        };
    }

    /**
     * Will request label and the request into the network request queue.
     *
     * @param request The request address and parameters.
     * @param tag     Label.
     */
    public void addRequest(Request<?> request, Object tag) {
        // The tag lets cancelAll(tag) drop every pending request of that activity.
        if (null != tag) {
            request.setTag(tag);
        }
        // 6000 ms timeout, 0 retries, backoff 1.0. There is one attempt, and after 6 s the error
        // listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT, 0, 1.0f));
        mRequestQueue.add(request);
    }

    /**
     * according to according to the request tag request from the request queue.
     *
     * @param tag Label.
     */
    public void cancelAll(Object tag) {
        if (mRequestQueue != null) {
            // Volley cancels requests whose tag equals this one; cancelled requests deliver no
            // callback.
            mRequestQueue.cancelAll(tag);
        }
    }

}
