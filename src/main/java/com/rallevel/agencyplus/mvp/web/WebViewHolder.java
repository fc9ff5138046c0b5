/*
 * Bridges a web page running in an Android WebView to the React Native screen that hosts it and to
 * native device features. Page scripts call the JSInterface registered under the name "android",
 * and the interface forwards those calls to the methods here. Each method does one of three
 * things: dispatches an event tagged with rootId through the React Native EventDispatcher, drives
 * a helper module such as recording, OCR, photo or file upload, or answers the script through
 * JSInterface using the callback name it was given. Shared state is the hosting activity, the
 * WebView, the lazily created recorder and speech helpers, the current media player and the saved
 * subtitle. setRootId must run before any event is dispatched so the React side can match events
 * to its view, and release frees the native helpers when the view goes away.
 */
package com.rallevel.agencyplus.mvp.web;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.UriUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.bean.CustomerFootprintBean;
import com.rallevel.agencyplus.bean.DownloadImageBean;
import com.rallevel.agencyplus.bean.DownloadOfficeBean;
import com.rallevel.agencyplus.bean.OldUserBean;
import com.rallevel.agencyplus.bean.OpenMapBean;
import com.rallevel.agencyplus.bean.ReportCustomerBean;
import com.rallevel.agencyplus.bean.ScheduleBean;
import com.rallevel.agencyplus.bean.StatusBarBean;
import com.rallevel.agencyplus.bean.UploadFileParams;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.bean.WXMiniProgramBean;
import com.rallevel.agencyplus.bean.WeChatFriendsBean;
import com.rallevel.agencyplus.common.GlobeContext;
import com.rallevel.agencyplus.event.ExitEvent;
import com.rallevel.agencyplus.files.DirType;
import com.rallevel.agencyplus.files.FileUtils;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.mvp.web.event.BackEvent;
import com.rallevel.agencyplus.mvp.web.event.ChooseInFieldItemEvent;
import com.rallevel.agencyplus.mvp.web.event.ChooseOutFieldItemEvent;
import com.rallevel.agencyplus.mvp.web.event.CloseEvent;
import com.rallevel.agencyplus.mvp.web.event.JumpTovirtalNumberEvent;
import com.rallevel.agencyplus.mvp.web.event.OnDownloadImageEvent;
import com.rallevel.agencyplus.mvp.web.event.OnHideLoadingEvent;
import com.rallevel.agencyplus.mvp.web.event.OnPageFinishedEvent;
import com.rallevel.agencyplus.mvp.web.event.OnShowLoadingEvent;
import com.rallevel.agencyplus.mvp.web.event.OnStatusBarChangeEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenCreatSchedulePageEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenCustomerFootprintPageEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenFlbEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenNewWebViewEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenRNEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenRecognitionDetailsPageEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenRenChouPageEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenReportCustomerPageEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenSelectProjectPageEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenStatisticalDetailPageEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenTradeHouseInfoFirstPageEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenTradeManagePageEvent;
import com.rallevel.agencyplus.mvp.web.event.OpenUserCenterEvent;
import com.rallevel.agencyplus.mvp.web.event.ReLoginEvent;
import com.rallevel.agencyplus.mvp.web.event.RefreshCustomerDetailEvent;
import com.rallevel.agencyplus.mvp.web.event.RefreshRNData;
import com.rallevel.agencyplus.mvp.web.event.ShowShareDialogEvent;
import com.rallevel.agencyplus.mvp.web.event.TitleChangeEvent;
import com.rallevel.agencyplus.mvp.web.event.ToConfigurePageEvent;
import com.rallevel.agencyplus.mvp.web.event.ToHomePageEvent;
import com.rallevel.agencyplus.mvp.web.event.UploadFileEvent;
import com.rallevel.agencyplus.mvp.web.module.Contacts;
import com.rallevel.agencyplus.mvp.web.module.FileUpload;
import com.rallevel.agencyplus.mvp.web.module.ImagePhoto;
import com.rallevel.agencyplus.mvp.web.module.Location;
import com.rallevel.agencyplus.mvp.web.module.MediaPlayer;
import com.rallevel.agencyplus.mvp.web.module.OCR;
import com.rallevel.agencyplus.mvp.web.module.Record;
import com.rallevel.agencyplus.mvp.web.module.Speech;
import com.rallevel.agencyplus.mvp.web.module.UploadRecordToAli;
import com.rallevel.agencyplus.net.HttpRequestUtils;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rn.account.AccountModule;
import com.rallevel.agencyplus.rn.weshop.WeShopModule;
import com.rallevel.agencyplus.rxjava.RxBusUtils;
import com.rallevel.agencyplus.utils.CommUtil;
import com.rallevel.agencyplus.utils.DensityUtils;
import com.rallevel.agencyplus.utils.PermissionCallback;
import com.rallevel.agencyplus.utils.PermissionInterceptor;
import com.rallevel.agencyplus.utils.RxMainThreadUtils;
import com.rallevel.agencyplus.utils.StatusBarUtil;
import com.rallevel.agencyplus.utils.StringUtils;
import com.rallevel.agencyplus.utils.ToastUtil;
import com.rallevel.agencyplus.utils.WBH5FaceVerifySDK;
import com.rallevel.agencyplus.utils.WXShare;
import com.rallevel.agencyplus.utils.XPermissionUtils;
import com.rallevel.agencyplus.wedgit.NaviDialog;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

/**
 * Holds one WebView and what it needs to answer calls from its page, keeping references to the
 * hosting activity and the React contexts for as long as the holder lives.
 */
public class WebViewHolder implements WebViewView {
    private WebView mWebView;
    private ReactApplicationContext mReactApplicationContext;
    private JSInterface mJsInterface;
    private BaseActivity mActivity;
    private EventDispatcher mEventDispatcher;
    private Record mRecord;
    private Speech mSpeech;
    /**
     * Handler on the main looper; only openLoader and closeLoader post to it.
     */
    private Handler mHandler;
    /**
     * Message codes for the loading handler: SHOW puts up the activity's loading dialog, HIDDEN
     * takes it down.
     */
    private final int SHOW = 0, HIDDEN = 1;
    /**
     * React view tag stamped on every dispatched event; it stays 0, the int default, until
     * setRootId is called.
     */
    private int rootId;
    /**
     * Last value the page passed to getSubtitle(String), read back by native code through
     * getSubtitle().
     */
    private String subtitle;
    /**
     * Player created by the most recent startPlayRecord call; stopPlayRecord and release act on
     * this one.
     */
    private MediaPlayer mediaPlayer;

    /**
     * The JSInterface is attached to this holder before it is exposed to the page, so a script
     * call arriving right after registration already has a view to forward to. The cast requires
     * the React context's current activity to be a BaseActivity, or the constructor throws
     * ClassCastException.
     */
    public WebViewHolder(ReactApplicationContext reactApplicationContext, ThemedReactContext themedReactContext, WebView webView) {
        this.mWebView = webView;
        this.mReactApplicationContext = reactApplicationContext;
        this.mActivity = (BaseActivity) themedReactContext.getCurrentActivity();
        this.mJsInterface = new JSInterface(themedReactContext, webView);
        mJsInterface.attachView(this);
        // Page scripts reach the bridge as window.android, so this name must match what the web
        // code calls.
        mWebView.addJavascriptInterface(mJsInterface, "android");
        // Events go through the UI manager's dispatcher so the React side receives them as view
        // events for rootId.
        mEventDispatcher = themedReactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
        initHandler(reactApplicationContext);
    }

    /**
     * Expected to receive the React tag of the hosting view; any event dispatched before this call
     * carries 0.
     */
    public void setRootId(int id){
        this.rootId=id;
    }

    /**
     * Every event built in this class takes its view tag from here.
     */
    private int getId() {
        return rootId;
    }

    /**
     * 发Json bean给js
     *
     * @param <T>
     */
    public <T> void sendJsonBeanToJs(final String fnName, final T bean) {
        // Passes straight through to the JSInterface, giving code outside this holder a way to
        // reply to the page function named fnName.
        mJsInterface.sendJsonBeanToJs(fnName, bean);
    }

    @Override
    public void closeWebview() {
        // Close, open and back requests are not handled natively; the React side receives the
        // event and decides how to navigate.
        mEventDispatcher.dispatchEvent(new CloseEvent(getId()));
    }

    @Override
    public void openNewWebView(String data) {
        mEventDispatcher.dispatchEvent(new OpenNewWebViewEvent(getId(), data));
    }


    public void backWebview() {
        mEventDispatcher.dispatchEvent(new BackEvent(getId()));
    }

    //设置loading需要放到主线程
    private void initHandler(ReactApplicationContext reactContext) {
        // Messages posted from any thread, including the JS bridge thread, are handled on the main
        // thread. There, runOnUiThread runs the dialog call at once instead of posting it again.
        mHandler = new Handler(reactContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SHOW:
                        // A late message that arrives while the activity is gone or finishing does
                        // nothing, so no dialog is touched on a closing screen.
                        if (mActivity != null && !mActivity.isFinishing())
                            mActivity.runOnUiThread(() -> mActivity.showLoading());
                        break;
                    case HIDDEN:
                        if (mActivity != null && !mActivity.isFinishing())
                            mActivity.runOnUiThread(() -> mActivity.dismissLoading());
                        break;
                    default:
                        break;
                }
            }
        };
    }


    /**
     * 开始加载网络
     */
    @Override
    public void openLoader() {
        // Shows are sent at once and do not remove a pending HIDDEN, so a hide queued by an
        // earlier closeLoader still takes the dialog down when its delay runs out.
        if (mHandler != null)
            mHandler.sendEmptyMessage(SHOW);
    }

    /**
     * 关闭加载 loading
     */
    @Override
    public void closeLoader() {
        if (mHandler != null) {
            // Dropping any pending hide before posting a new one makes repeated calls restart the
            // 300 ms wait instead of stacking them. For example, calls at 0 ms and 200 ms leave a
            // single hide that fires at 500 ms.
            mHandler.removeMessages(HIDDEN);
            //延迟300ms关闭loading
            mHandler.sendEmptyMessageDelayed(HIDDEN, 300);
        }
    }

    /**
     * 拿到所在环境
     *
     * @param fName
     */
    @Override
    public void getEnvHost(String fName) {
        // Logs and then sends the same fixed host string to the page function fName; nothing here
        // reads it from configuration.
        Logger.d("baseJSInterface===getEnvHost====>" + "https://mobile.agency.example");
        mJsInterface.sendInfoToJs(fName, "https://mobile.agency.example");
    }


    /**
     * 拿到用户信息
     *
     * @param fName
     */
    @Override
    public void getUserInfo(String fName) {
        // Role ids are set to null on the stored bean before conversion. Unlike writeDataToJs,
        // this reply does not copy authorization or the default build and project onto the
        // converted bean.
        UserBean userBean = PreferencesHelper.getInstance().getUserBean();
        userBean.setRoleIds(null);
        OldUserBean oldUserBean = OldUserBean.from(userBean);
        Logger.d("baseJSInterface===getUserInfo====>" + oldUserBean.toString());
        mJsInterface.sendJsonBeanToJs(fName, oldUserBean);
    }

    /**
     * 拿到联系人
     *
     * @param fName
     */
    @Override
    public void getContacts(String fName) {
        // Each call builds a fresh Contacts helper and gives it the WebView and fName for its
        // answer.
        new Contacts(mReactApplicationContext, mActivity, mWebView, fName).request();
    }

    /**
     * 保存字幕
     *
     * @param data
     */
    @Override
    public void getSubtitle(String data) {
        // Only stores the value; nothing is sent back to the page.
        this.subtitle = data;

    }

    /**
     * 拿到经纬度
     *
     * @param fName
     */
    @Override
    public void getLocationInfo(String fName) {
        // Each call builds a fresh Location helper that receives the WebView and the callback
        // name.
        new Location(mActivity, mWebView, fName).request();
    }

    /**
     * 拿到百度语音识别
     *
     * @param fnName
     */
    @Override
    public void getBaiduSpeech(String fnName) {

        // The speech helper is created and used on the main thread, and only once, so later calls
        // reuse the same instance that release frees.
        RxMainThreadUtils.getDefault().toMainThread(aBoolean -> {
            if (mSpeech == null) {
                mSpeech = new Speech(mActivity, mJsInterface);
            }
            mSpeech.request(fnName);
        });
    }

    /**
     * 开始录音
     *
     * @param fnName
     */
    @Override
    public void startRecord(String fnName) {

        // Unlike speech, the recorder is created on the calling thread. It is kept across calls so
        // stopRecord, cancelRecord and showCancelRecord reach the same recorder that started here.
        if (mRecord == null)
            mRecord = new Record(mActivity, mJsInterface);

        mRecord.request(fnName);
    }

    /**
     * 结束录音
     *
     * @param fnName
     */

    @Override
    public void stopRecord(String fnName) {
        // Does nothing if startRecord was never called, because the recorder only exists after the
        // first start.
        if (mRecord != null)
            mRecord.stopRecord(fnName);
    }

    /**
     * 取消录音
     *
     * @param fnName
     */

    @Override
    public void cancelRecord(String fnName) {

        // Same guard as stopRecord: without a recorder there is nothing to cancel.
        if (mRecord != null)
            mRecord.cancelRecord(fnName);
    }

    /**
     * 上滑取消录音
     *
     * @param cancel
     * @param fnName
     */

    @Override
    public void showCancelRecord(boolean cancel, String fnName) {
        // Passes the page's cancel flag on to the recorder; it is ignored before the first
        // startRecord.
        if (mRecord != null)
            mRecord.showCancelRecord(cancel, fnName);
    }

    /**
     * 开始播放录音
     *
     * @param url
     * @param fnName
     */
    @Override
    public void startPlayRecord(String url, String fnName) {
        // Each call replaces the field with a new player, so stopPlayRecord and release reach only
        // this latest one.
        mediaPlayer = new MediaPlayer(mActivity);
        mediaPlayer.start(url);
    }

    /**
     * 停止播放录音
     *
     * @param fnName
     */
    @Override
    public void stopPlayRecord(String fnName) {
        // No-op when nothing has been played yet.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * 重新登录
     *
     * @param fnName
     */
    @Override
    public void reLogin(String fnName) {

        // The work is moved to the main thread because removeCache calls WebView methods, which
        // must run on the thread that owns the view. The try/catch keeps a failed cleanup from
        // stopping the ReLoginEvent, which is dispatched either way.
        RxMainThreadUtils.getDefault().toMainThread(o -> {
            try {
                removeCache();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mEventDispatcher.dispatchEvent(new ReLoginEvent(getId()));
        });
    }


    /**
     * 去主页
     *
     * @param fnName
     */
    @Override
    public void toHomePage(String fnName) {
        // Like the other page and navigation events here, this one carries only the view tag;
        // fnName is not forwarded.
        mEventDispatcher.dispatchEvent(new ToHomePageEvent(getId()));
    }

    /**
     * 上传身份证图片
     *
     * @param fnName
     */
    @Override
    public void ocrIdCard(String fnName) {
        // The OCR helper is given the JSInterface and fName to reply through.
        new OCR(mReactApplicationContext, mActivity, fnName, mJsInterface).request();
    }


    /**
     * 上传录音
     *
     * @param recordReanList
     */
    @Override
    public void updataRecord(List<RecordRean> recordReanList, String fnName) {
        new UploadRecordToAli(mActivity, mJsInterface, fnName, recordReanList).uploadRecord();
    }

    /**
     * 拍照
     *
     * @param fnName
     */
    @Override
    public void takeImgPhoto(String fnName) {
        // takeImgPhoto and chooseImgPhoto each build a separate ImagePhoto helper per call, so no
        // photo state carries over between requests.
        new ImagePhoto(mReactApplicationContext, mActivity, fnName, mJsInterface).takeImgPhoto();
    }

    /**
     * 选择图片
     *
     * @param fnName
     */
    @Override
    public void chooseImgPhoto(String fnName) {
        new ImagePhoto(mReactApplicationContext, mActivity, fnName, mJsInterface).chooseImgPhoto();
    }


    /**
     * @param bean
     * @param fnName
     */

    @Override
    public void chooseOutFieldItem(ChooseOutFieldBean bean, String fnName) {
        // The event carries the view tag and the selected bean, but not fnName.
        mEventDispatcher.dispatchEvent(new ChooseOutFieldItemEvent(getId(), bean));
    }

    /**
     * @param fnName
     */
    @Override
    public void chooseInFieldItem(String fnName) {
        mEventDispatcher.dispatchEvent(new ChooseInFieldItemEvent(getId()));
    }


    /**
     * @param fnName
     */
    @Override
    public void getBaseUrl(String fnName) {
        // Sends a fixed API base URL string back to fnName.
        mJsInterface.sendInfoToJs(fnName, "https://api.agency.example/");
    }

    /**
     * 用于刷新客户详情
     *
     * @param fnName
     */
    @Override
    public void refreshCustomerDetail(String fnName) {
        mEventDispatcher.dispatchEvent(new RefreshCustomerDetailEvent(getId()));

    }

    /**
     * 打开用户中心
     *
     * @param fnName
     */
    @Override
    public void openUserCenter(String fnName) {
        mEventDispatcher.dispatchEvent(new OpenUserCenterEvent(getId()));

    }

    /**
     * 打开房联宝
     *
     * @param fnName
     */
    @Override
    public void openFlb(String fnName) {
        mEventDispatcher.dispatchEvent(new OpenFlbEvent(getId()));

    }

    /**
     * 新增日报  编辑日报
     *
     * @param fnName
     */
    @Override
    public void openCreatSchedulePage(String fnName, ScheduleBean scheduleBean) {
        // Unlike chooseOutFieldItem, this event also carries fnName, giving the React side the
        // name of the page callback.
        mEventDispatcher.dispatchEvent(new OpenCreatSchedulePageEvent(getId(), scheduleBean, fnName));

    }

    @Override
    public void openWechatTofriends(final String fnName, WeChatFriendsBean weChatFriendsBean) {
        // Nothing is shared when CommUtil.isNotEmpty rejects the bean; otherwise the text built by
        // getWechatContent is shared as plain text.
        if (CommUtil.isNotEmpty(weChatFriendsBean)) {
            String shareContent = getWechatContent(weChatFriendsBean);
            //分享文本给微信好友
            WXShare.shareTextWithMob(mActivity, shareContent, 0);
        }
    }

    /**
     * Builds one "label:value" line for each non-empty field, in a fixed order, with each line
     * ending in a newline; empty fields are skipped entirely. For example, a bean with only a
     * customer name and a project gives two lines. A bean whose fields are all empty yields an
     * empty string, and that empty string is still shared.
     */
    private String getWechatContent(WeChatFriendsBean weChatFriendsBean) {
        String shareContent = "";
        if (CommUtil.isNotEmpty(weChatFriendsBean.getCustomerName())) {
            shareContent += "客户姓名:" + weChatFriendsBean.getCustomerName() + "\n";
        }
        if (CommUtil.isNotEmpty(weChatFriendsBean.getCustomerMobile())) {
            shareContent += "客户电话:" + weChatFriendsBean.getCustomerMobile() + "\n";
        }
        if (CommUtil.isNotEmpty(weChatFriendsBean.getProjectName())) {
            shareContent += "报备项目:" + weChatFriendsBean.getProjectName() + "\n";
        }
        if (CommUtil.isNotEmpty(weChatFriendsBean.getFilingTimeStr())) {
            shareContent += "报备时间:" + weChatFriendsBean.getFilingTimeStr() + "\n";
        }
        if (CommUtil.isNotEmpty(weChatFriendsBean.getAppointDate())) {
            shareContent += "预计上门日期:" + weChatFriendsBean.getAppointDate() + "\n";
        }
        if (CommUtil.isNotEmpty(weChatFriendsBean.getAppointPerson())) {
            shareContent += "带看人姓名:" + weChatFriendsBean.getAppointPerson() + "\n";
        }
        if (CommUtil.isNotEmpty(weChatFriendsBean.getAppointPhone())) {
            shareContent += "转介人电话:" + weChatFriendsBean.getAppointPhone() + "\n";
        }
        if (CommUtil.isNotEmpty(weChatFriendsBean.getAgencyName())) {
            shareContent += "转介人姓名:" + weChatFriendsBean.getAgencyName() + "\n";
        }
        if (CommUtil.isNotEmpty(weChatFriendsBean.getAgencyMobile())) {
            shareContent += "转介人电话:" + weChatFriendsBean.getAgencyMobile() + "\n";
        }
        if (CommUtil.isNotEmpty(weChatFriendsBean.getStoreName())) {
            shareContent += "经纪门店:" + weChatFriendsBean.getStoreName() + "\n";
        }
        if (CommUtil.isNotEmpty(weChatFriendsBean.getBdSpecialist())) {
            shareContent += "拓展专员:" + weChatFriendsBean.getBdSpecialist() + "\n";
        }
        return shareContent;
    }

    @Override
    public void shareTextToWeChat(String data, String fnName) {
        // Shares the page-supplied text unchanged as plain text.
        WXShare.shareTextWithMob(mActivity, data, 0);
    }

    /**
     * 报备客户
     *
     * @param fnName
     * @param reportCustomerBean
     */
    @Override
    public void openReportCustomerPage(String fnName, ReportCustomerBean reportCustomerBean) {
        mEventDispatcher.dispatchEvent(new OpenReportCustomerPageEvent(getId(), reportCustomerBean, fnName));

    }

    /**
     * 关闭app
     *
     * @param fnName
     */
    @Override
    public void exitApp(String fnName) {
        // Exit is posted on the app's Rx bus rather than finishing this activity, so whichever
        // component subscribes to ExitEvent carries it out.
        RxBusUtils.getDefault().post(new ExitEvent());
    }

    /**
     * 拍照、相册二选一
     */
    @Override
    public void takePhotoOrAlbum(int type, String fnName) {
        // type selects between camera and album inside ImagePhoto, where its values are defined.
        new ImagePhoto(mReactApplicationContext, mActivity, fnName, mJsInterface).takePhotoOrAlbum(type);
    }

    /**
     * 拍照/相册/视频
     *
     * @param takePhotoOrAlbumBean
     * @param fnName
     */
    @Override
    public void takePhotoOrAlbumNew(TakePhotoOrAlbumBean takePhotoOrAlbumBean, String fnName) {
        new ImagePhoto(mReactApplicationContext, mActivity, fnName, mJsInterface).takePhotoOrAlbumNew(takePhotoOrAlbumBean);
    }

    /**
     * 拍照
     *
     * @param takePhotoOrAlbumBean
     * @param fnName
     */
    @Override
    public void takeImgPhotoNew(TakePhotoOrAlbumBean takePhotoOrAlbumBean, String fnName) {
        new ImagePhoto(mReactApplicationContext, mActivity, fnName, mJsInterface).takeImgPhotoNew(takePhotoOrAlbumBean);
    }

    @Override
    public void takePhotoOrSelectImage(TakePhotoOrAlbumBean takePhotoOrAlbumBean, String fnName) {
        new ImagePhoto(mReactApplicationContext, mActivity, fnName, mJsInterface).takePhotoOrSelectImage(takePhotoOrAlbumBean);
    }

    // 标记已下载到本地的office文件
    @Override
    public void scanOffice(String data, String fnName) {
        // The loading dialog is shown and dismissed directly on the calling thread, around a
        // synchronous scan of the office download folder.
        showLoading();
        // data must be a JSON array of DownloadOfficeBean objects.
        DownloadOfficeBean[] downloadFileBeans = CommUtil.getGson().fromJson(data, DownloadOfficeBean[].class);
        // FileUtils.scanFile lists the names found in the office folder, and each bean's
        // scanName() is matched against them by exact string equality.
        String[] files = FileUtils.scanFile(GlobeContext.getDirectoryPath(DirType.office));
        List<String> scanFiles = Arrays.asList(files);
        for (DownloadOfficeBean downloadFileBean : downloadFileBeans) {
            String fileName = downloadFileBean.scanName();
            // Matched beans get the full local path and the downloaded flag, while unmatched ones
            // go back exactly as parsed. For example, if the folder holds "a.pdf" and the beans
            // scan to "a.pdf" and "b.docx", only the first comes back with a path.
            if (scanFiles.contains(fileName)) {
                downloadFileBean.setPath(GlobeContext.getDirectoryPath(DirType.office) + "/" + fileName);
                downloadFileBean.setHadDownload(true);
            }
        }
        // The whole array is returned in the order it arrived.
        mJsInterface.sendJsonBeanToJs(fnName, downloadFileBeans);
        dismissLoading();
    }

    // 下载office文件
    @Override
    public void downloadOffice(String data, final String fnName) {
        // Saves into the same office folder that scanOffice lists, under the file name FileUtils
        // derives from the URL.
        final DownloadOfficeBean downloadFileBean = CommUtil.getGson().fromJson(data, DownloadOfficeBean.class);
        // An empty URL does nothing, and the page gets no reply.
        if (!TextUtils.isEmpty(downloadFileBean.getUrl())) {
            final String path = GlobeContext.getDirectoryPath(DirType.office) + "/" + FileUtils.getFileName(downloadFileBean.getUrl());
            HttpRequestUtils.getInstance().downLoadAsyn(downloadFileBean.getUrl(), path, new HttpRequestUtils.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    ToastUtil.showToast(mActivity, "下载失败，请重试");
                }

                @Override
                public void onResponse(Object response) {
                    // On success the bean is updated and sent back to fnName. On error only a
                    // toast is shown and the page is not told, and progress updates are ignored.
                    downloadFileBean.setPath(path);
                    downloadFileBean.setHadDownload(true);
                    mJsInterface.sendJsonBeanToJs(fnName, downloadFileBean);
                    ToastUtil.showToast(mActivity, "下载成功");
                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }
    }

    @Override
    public void openOfficeFile(String path, String fnName) {
        // Opens the given local path in the app's own document viewer activity.
        TbsReaderActivity.toActivity(mActivity, path);
    }

    @Override
    public void clipboard(String data, String fnName) {
        try {
            // All double quotes are stripped before copying, so a value passed as "abc" with its
            // quotes ends up on the clipboard as abc.
            if (data.contains("\"")) {
                data = data.replaceAll("\"", "");
            }
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("Label", data);
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            // Any exception while getting the service or setting the clip shows the failure toast
            // instead of reaching the bridge.
            ToastUtil.showToast(mActivity, "链接复制到剪切板成功");
        } catch (Exception e) {
            ToastUtil.showToast(mActivity, "链接复制到剪切板失败，请稍后重试");
        }

    }

    @Override
    public void jumpTovirtalNumber(String data, String fnName) {
        mEventDispatcher.dispatchEvent(new JumpTovirtalNumberEvent(getId(), data));
    }

    @Override
    public void shareWebViewInfo(ShareWebViewInfoBean shareWebViewInfoBean, String fnName) {
        Logger.d("webviewActivity  shareWebViewInfo===>" + shareWebViewInfoBean);
        // Dispatches the same event as showShareDialog; only the order of the parameters differs.
        mEventDispatcher.dispatchEvent(new ShowShareDialogEvent(getId(), shareWebViewInfoBean, fnName));
    }

    /**
     * 打开认筹页面
     *
     * @param fnName
     * @param reportCustomerBean
     */
    @Override
    public void openRenChouPage(String fnName, ReportCustomerBean reportCustomerBean) {
        mEventDispatcher.dispatchEvent(new OpenRenChouPageEvent(getId(), reportCustomerBean, fnName));

    }

    /**
     * 打开交易管理
     *
     * @param fnName
     * @param reportCustomerBean
     */
    @Override
    public void openTradeManagePage(String fnName, ReportCustomerBean reportCustomerBean) {
        mEventDispatcher.dispatchEvent(new OpenTradeManagePageEvent(getId(), reportCustomerBean, fnName));
    }

    /**
     * 打开客户足迹
     *
     * @param fnName
     * @param customerFootprintBean
     */
    @Override
    public void openCustomerFootprintPage(String fnName, CustomerFootprintBean customerFootprintBean) {
        mEventDispatcher.dispatchEvent(new OpenCustomerFootprintPageEvent(getId(), customerFootprintBean, fnName));
    }

    /**
     * 打开RN页面
     *
     * @param fnName
     * @param params
     */
    @Override
    public void openRN(String fnName, String params) {
        mEventDispatcher.dispatchEvent(new OpenRNEvent(getId(), params, fnName));
    }

    /**
     * 刷新RN 数据
     *
     * @param fnName
     * @param fnType
     */
    @Override
    public void refreshRNData(String fnName, String fnType) {
        // The event carries fnType as the kind of React data to refresh, together with the
        // callback name.
        mEventDispatcher.dispatchEvent(new RefreshRNData(getId(), fnType, fnName));
    }

    /**
     * 打开统计页面
     *
     * @param fnName
     * @param data
     */
    @Override
    public void openStatisticalDetailPage(String fnName, String data) {
        mEventDispatcher.dispatchEvent(new OpenStatisticalDetailPageEvent(getId(), data));

    }

    /**
     * 打开交易首页
     *
     * @param fnName
     * @param data
     */
    @Override
    public void openTradeHouseInfoFirstPage(String fnName, String data) {
        mEventDispatcher.dispatchEvent(new OpenTradeHouseInfoFirstPageEvent(getId(), data, fnName));

    }

    /**
     * 打开认责详情
     *
     * @param fnName
     * @param data
     */
    @Override
    public void openRecognitionDetailsPage(String fnName, String data) {
        mEventDispatcher.dispatchEvent(new OpenRecognitionDetailsPageEvent(getId(), data, fnName));

    }

    /**
     * 打开项目选择页
     *
     * @param fnName
     * @param data
     */
    @Override
    public void openSelectProjectPage(String fnName, String data) {
        mEventDispatcher.dispatchEvent(new OpenSelectProjectPageEvent(getId(), data, fnName));
    }

    /**
     * 跳转配置项目页面
     */
    @Override
    public void toConfigurePage(String fnName, String data) {
        mEventDispatcher.dispatchEvent(new ToConfigurePageEvent(getId(), data));
    }

    /**
     * 打开导航
     *
     * @param fnName
     * @param data
     */
    @Override
    public void openMap(String fnName, OpenMapBean data) {
        // Shows the navigation picker dialog built from the bean; no reply is sent to fnName.
        NaviDialog dialog = new NaviDialog(mActivity, data);
        dialog.show();
    }

    /**
     * 上传文件
     *
     * @param fnName
     * @param data
     */
    @Override
    public void uploadFile(String fnName, UploadFileParams data) {
        // This upload path hands the work to the React side through an event, while uploadAnyFile
        // does it natively with FileUpload.
        mEventDispatcher.dispatchEvent(new UploadFileEvent(getId(), data, fnName));
    }

    /**
     * 上传文件 (NEW)
     *
     * @param fnName
     * @param data
     */
    @Override
    public void uploadAnyFile(String fnName, UploadFileParams data) {
        new FileUpload(mReactApplicationContext, mActivity, fnName, mJsInterface).pickFile(data);
    }

    /**
     * 页面加载完成
     *
     * @param url
     */
    public void onPageFinished(String url) {
        // Has no @Override, so it is called directly on the holder; it forwards the finished URL
        // to React.
        mEventDispatcher.dispatchEvent(new OnPageFinishedEvent(getId(), url));
    }

    /**
     * 显示加载Loading
     */
    public void showWebLoading() {
        // These two report page loading to React, while openLoader and closeLoader drive the
        // activity's own dialog.
        mEventDispatcher.dispatchEvent(new OnShowLoadingEvent(getId()));
    }

    /**
     * 隐藏加载Loading
     */
    public void hideWebLoading() {
        mEventDispatcher.dispatchEvent(new OnHideLoadingEvent(getId()));
    }

    /**
     * The four layout callbacks from WebViewView do nothing in this holder.
     */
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
    public void showContentLayout() {

    }

    @Override
    public void showLoading() {
        // Calls the activity directly on the current thread, unlike openLoader, which goes through
        // the main-thread handler.
        mActivity.showLoading();
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoading();
    }

    /**
     * 打开文件选择器
     *
     * @param filePathCallback
     * @param fileChooserParams
     * @param uploadMsg
     * @param mAcceptType
     */
    public void openFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams, ValueCallback<Uri> uploadMsg, String mAcceptType) {
        // The current page URL is read several times below and, together with the accept type,
        // decides which chooser runs.
        System.out.println("WebView===" + mWebView.getUrl());
        // 拍摄视频
        if (StringUtils.equals(mAcceptType, "video/webank") ||
                mWebView.getUrl().startsWith("https://miniprogram-kyc.tencentcloudapi.com") ||
                mWebView.getUrl().startsWith("https://ida.webank.com") ||
                mWebView.getUrl().startsWith("https://wx09.ssqian.com.cn") ||
                mWebView.getUrl().startsWith("https://wx120.bestsign.cn")
        ) {
            // Video capture goes to recordVideo when the accept type is exactly "video/webank" or
            // the page URL starts with one of four fixed host prefixes; everything else uses the
            // regular ImagePhoto chooser.
            recordVideo(filePathCallback, fileChooserParams, uploadMsg, mAcceptType);
        } else {
            // fnName is null here because the result goes back through the WebView's file
            // callbacks, not through a page function.
            new ImagePhoto(mReactApplicationContext, mActivity, null, mJsInterface).openFileChooser(filePathCallback, fileChooserParams, uploadMsg, mAcceptType);
        }
    }

    /**
     * 视频签名录制视频 上传视频流程
     *
     * @param filePathCallback
     * @param fileChooserParams
     * @param uploadMsg
     * @param mAcceptType
     */
    private void recordVideo(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams, ValueCallback<Uri> uploadMsg, String mAcceptType) {
        // Recording starts only after the video permissions are granted; on refusal nothing is
        // passed to filePathCallback.
        XPermissionUtils.requestRecordVideoPermission(mActivity, new PermissionCallback() {
            @Override
            public void agree() {
                WBH5FaceVerifySDK.getInstance().recordVideoForApi21(mWebView, filePathCallback, mActivity, fileChooserParams);
            }

            @Override
            public void disagree() {
            }
        });
    }

    /**
     * WebView标题发生变化
     *
     * @param title
     */
    public void onTitleChange(String title) {
        mEventDispatcher.dispatchEvent(new TitleChangeEvent(getId(), title));
    }

    /**
     * 写入Data到js中
     */
    public void writeDataToJs() {
        // Nothing is written when no user is stored.
        UserBean userBean = PreferencesHelper.getInstance().getUserBean();
        if (userBean != null) {
            userBean.setRoleIds(null);
            OldUserBean oldUserBean = OldUserBean.from(userBean);
            // On top of what OldUserBean.from copies, the authorization token and the default
            // build and project are added here, which getUserInfo does not do.
            oldUserBean.setAuthorization(userBean.getAuthorization());
            oldUserBean.setDefaultBuildName(userBean.getDefaultBuildName());
            oldUserBean.setDefaultProjectCode(userBean.getDefaultProjectCode());
            String userInfo = CommUtil.toJson(oldUserBean);
            // The JSON is wrapped in single quotes inside a script string, so the page finds it in
            // localStorage under the key userInfo.
            String js = "window.localStorage.setItem('userInfo','" + userInfo + "');";
            // evaluateJavascript exists from API 19. Older devices get a javascript: URL instead,
            // passed first through the analytics hook and then loaded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(js, null);
            } else {
                js = "javascript:localStorage.setItem('userInfo','" + userInfo + "');";
                JSHookAop.loadUrl(mWebView, js);
                mWebView.loadUrl(js);
            }
        }
    }

    /**
     * 打开邮件
     *
     * @param url
     */
    public void openEmail(String url) {
        // ACTION_SENDTO with the given URL, for example a mailto: link, lets only apps that handle
        // that scheme respond; the subject and body are preset empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(url));
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        mActivity.startActivity(intent);
    }

    /**
     * 跳转拨号界面
     *
     * @param uri
     */
    public void call(String uri) {
        // The interceptor supplies the title and message that explain the phone permission
        // request, and the dialer opens only from the granted callback.
        XXPermissions.with(mActivity).
                permission(Permission.CALL_PHONE).
                interceptor(new PermissionInterceptor() {
                    @Override
                    public String getMessage() {
                        return mActivity.getString(R.string.app_name) + "将在您联系客户时使用您的拨号权限，以方便您快速进行拨号通话";
                    }

                    @Override
                    public String getTitle() {
                        return "拨号权限";
                    }
                }).request((permissions, all) -> {
            // ACTION_DIAL only fills the number into the dialer, so the user still places the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
            mActivity.startActivity(intent);
        });
    }

    /**
     * 录音
     */

    public Record getRecord() {
        // Lets native code reach the recorder; it is null until startRecord has run once.
        return mRecord;
    }

    /**
     * 字幕
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * 微信小程序分享
     *
     * @param wxMiniProgramBean
     */
    @Override
    public void shareWXMiniProgram(WXMiniProgramBean wxMiniProgramBean) {
        if (wxMiniProgramBean != null) {
            // Bean fields are copied into a React WritableMap under fixed keys and passed to a new
            // AccountModule; a null bean is ignored.
            WritableMap params = Arguments.createMap();
            params.putString("title", wxMiniProgramBean.getTitle());
            params.putString("description", wxMiniProgramBean.getDescription());
            params.putString("url", wxMiniProgramBean.getUrl());
            params.putString("path", wxMiniProgramBean.getPath());
            params.putString("imageUrl", wxMiniProgramBean.getImageUrl());
            params.putString("userName", wxMiniProgramBean.getUserName());
            params.putInt("miniProgramType", wxMiniProgramBean.getMiniProgramType());
            AccountModule accountModule = new AccountModule(mReactApplicationContext);
            accountModule.shareWXMiniProgram(params);
        }
    }

    /**
     * 企业微信小程序分享
     *
     * @param wxMiniProgramBean
     */

    @Override
    public void shareMiniProgramToWW(WXMiniProgramBean wxMiniProgramBean) {
        if (wxMiniProgramBean != null) {
            WritableMap params = Arguments.createMap();
            params.putString("title", wxMiniProgramBean.getTitle());
            params.putString("description", wxMiniProgramBean.getDescription());
            params.putString("url", wxMiniProgramBean.getUrl());
            params.putString("path", wxMiniProgramBean.getPath());
            params.putString("imageUrl", wxMiniProgramBean.getImageUrl());
            params.putString("userName", wxMiniProgramBean.getUserName());
            // Adds four more keys to the set used by shareWXMiniProgram and goes through a new
            // WeShopModule instead.
            params.putString("agentId", wxMiniProgramBean.getAgentId());
            params.putString("corpId", wxMiniProgramBean.getCorpId());
            params.putString("schema", wxMiniProgramBean.getSchema());
            params.putString("secret", wxMiniProgramBean.getSecret());
            params.putInt("miniProgramType", wxMiniProgramBean.getMiniProgramType());
            WeShopModule weShopModule = new WeShopModule(mReactApplicationContext);
            weShopModule.shareMiniProgramToWW(params);
        }
    }

    @Override
    public void openWXMiniProgram(WXMiniProgramBean wxMiniProgramBean) {
        if (wxMiniProgramBean != null) {
            // Only the user name and path from the bean are used to open the mini program.
            WXShare.openMiniProgram(mActivity, wxMiniProgramBean.getUserName(), wxMiniProgramBean.getPath());
        }
    }

    /**
     * 弹出分享弹窗
     *
     * @param fnName
     * @param shareWebViewInfoBean
     */
    @Override
    public void showShareDialog(String fnName, ShareWebViewInfoBean shareWebViewInfoBean) {
        mEventDispatcher.dispatchEvent(new ShowShareDialogEvent(getId(), shareWebViewInfoBean, fnName));
    }

    /**
     * 释放资源
     */
    public void release() {
        // Each helper is released or stopped only if it was created.
        if (mSpeech != null) mSpeech.release();
        if (mRecord != null) mRecord.release();
        if (mediaPlayer != null) mediaPlayer.stop();
    }

    /**
     * 删除缓存和Cookie
     */
    public void removeCache() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // removeAllCookies is the API 21 call, and older versions use the removeAllCookie
            // form.
            CookieManager.getInstance().removeAllCookies(null);
        } else {
            CookieManager.getInstance().removeAllCookie();
        }
        // Besides clearing stored data, the settings are switched to no cache and to no saved
        // passwords or form data, and they stay that way on this WebView afterwards.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        mWebView.getSettings().setAppCacheEnabled(false);//disable the cache
        mWebView.clearHistory();
        mWebView.clearCache(true);
        mWebView.clearFormData();
        // 关闭password保存提示
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setSaveFormData(false);
    }

    /**
     * 获取状态栏高度
     *
     * @param data
     * @param fnName
     */
    @Override
    public void getStatusBarHeight(String data, String fnName) {
        StatusBarBean statusBarBean = new StatusBarBean();
        // Converts the status bar height to units of a 375-wide layout. The height is divided by
        // the screen width, rounded half up to two decimals, multiplied by 375 and then truncated.
        // For example, 72 px over 1080 px is 0.0667, which rounds to 0.07; times 375 that is
        // 26.25, sent as 26.
        statusBarBean.statusBarHeight = (int) (375 * div(StatusBarUtil.getStatusBarHeight(mActivity), DensityUtils.getScreenWidth(mActivity), 2));
        mJsInterface.sendJsonBeanToJs(fnName, statusBarBean);
    }

    //提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
    // 定精度，以后的数字四舍五入。
    //两个参数的相除
    private double div(double v1, double v2, int scale) {
        // Going through Double.toString keeps each value's short decimal form, so BigDecimal does
        // not carry the binary error of the raw double; the quotient has exactly scale decimals
        // before it is converted back.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 修改状态栏
     *
     * @param isBlack
     * @param fnName
     */
    @Override
    public void setLightStatusBar(boolean isBlack, String fnName) {
        // The event tells React about the change, and the activity's status bar is also set on the
        // UI thread so both sides agree.
        mEventDispatcher.dispatchEvent(new OnStatusBarChangeEvent(getId(), isBlack));
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StatusBarUtil.setLightStatusBar(mActivity, isBlack);
                }
            });
        }
    }

    /**
     * 修改状态栏
     *
     * @param statusBarBean
     * @param fnName
     */

    @Override
    public void setStatusBarColor(final StatusBarBean statusBarBean, String fnName) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // statusBarColor must be a string Color.parseColor accepts, such as #RRGGBB or
                    // #AARRGGBB; isBlack is applied after the colour.
                    StatusBarUtil.setColorForImageViewInFragment(mActivity, Color.parseColor(statusBarBean.statusBarColor), null);
                    StatusBarUtil.setLightStatusBar(mActivity, statusBarBean.isBlack);
                }
            });
        }
    }

    /**
     * 文件下载
     *
     * @param data
     * @param fnName
     */

    @Override
    public void downloadFile(final String data, final String fnName) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread because the permission request shows dialogs from the
                    // activity.
                    XXPermissions.with(mActivity).
                            permission(Permission.Group.STORAGE).
                            interceptor(new PermissionInterceptor() {

                                @Override
                                public String getMessage() {
                                    return mActivity.getString(R.string.app_name) + "将在您下载更新安装包、上传文件、下载文件、保存图片到本地、读取本地相册时使用您的存储权限";
                                }

                                @Override
                                public String getTitle() {
                                    return "存储权限";
                                }
                            }).request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // Only a full grant continues; a partial grant does nothing and shows
                            // nothing.
                            if (all) {
                                final DownloadOfficeBean downloadFileBean = CommUtil.getGson().fromJson(data, DownloadOfficeBean.class);
                                if (!TextUtils.isEmpty(downloadFileBean.getUrl())) {
                                    // The file name comes from the page, so the path is built
                                    // under the public downloads folder and checked before it is
                                    // used.
                                    final String path = PathUtils.getExternalDownloadsPath() + "/" + downloadFileBean.getName();
                                    // Rejects names that resolve outside the downloads folder; for
                                    // example, a name of "../x" resolves one level up and fails
                                    // the check.
                                    if (!isInsideDirectory(new File(PathUtils.getExternalDownloadsPath() + "/"), new File(path))) {
                                        ToastUtil.showToast(mActivity, "下载失败，请重试");
                                        return;
                                    }
                                    // 文件已存在则直接打开
                                    if (FileUtils.isExist(path)) {
                                        // A file that already exists with this name is opened as
                                        // it is, with no new download and no reply to the page.
                                        openFile(new File(path));
                                    } else {
                                        HttpRequestUtils.getInstance().downLoadAsyn(downloadFileBean.getUrl(), path, new HttpRequestUtils.ResultCallback() {
                                            @Override
                                            public void onError(Request request, Exception e) {
                                                mActivity.dismissLoading();
                                                ToastUtil.showToast(mActivity, "下载失败，请重试");
                                            }

                                            @Override
                                            public void onResponse(Object response) {
                                                mActivity.dismissLoading();
                                                downloadFileBean.setPath(path);
                                                downloadFileBean.setHadDownload(true);
                                                // On success the page receives the updated bean
                                                // before the file is opened.
                                                mJsInterface.sendJsonBeanToJs(fnName, downloadFileBean);
                                                openFile(new File(path));

                                            }

                                            @Override
                                            public void onProgress(int progress) {
                                                // Each progress update rewrites the loading text,
                                                // for example to "下载中...40%" at 40; both finishing
                                                // paths dismiss the dialog.
                                                mActivity.showLoading("下载中..." + progress + "%");
                                            }
                                        });
                                    }

                                }
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // never is true when the user chose not to be asked again, so the
                            // permission can then only be granted in system settings.
                            if (never) {
                                ToastUtil.showToast(mActivity, "被永久拒绝授权，请手动授予存储权限");
                            } else {
                                ToastUtil.showToast(mActivity, "获取存储权限失败");
                            }
                        }

                    });
                }
            });
        }
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments and symbolic links, then
     * requires the file path to start with the directory path plus a separator. The separator
     * matters, because without it "/dl2/f" would pass for the directory "/dl". Any IOException
     * counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            if (!dirPath.endsWith(File.separator)) {
                dirPath += File.separator;
            }
            return filePath.startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    private void openFile(File file) {
        // Builds a Uri for the file through the utility library, and the read grant flag lets the
        // receiving viewer app open it.
        Uri uri_file = UriUtils.file2Uri(file);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The MIME type is looked up from the content resolver for that Uri and may be null.
        String type = mActivity.getContentResolver().getType(uri_file);
        intent.setDataAndType(uri_file, type);
        mActivity.startActivity(intent);
    }

    /**
     * 下载远程图片保存至本地
     *
     * @param fnName
     * @param downloadImageBean
     */

    @Override
    public void downloadImage(String fnName, DownloadImageBean downloadImageBean) {
        // The image download itself is left to the React side; only the bean is forwarded with the
        // view tag.
        mEventDispatcher.dispatchEvent(new OnDownloadImageEvent(getId(), downloadImageBean));
    }

}
