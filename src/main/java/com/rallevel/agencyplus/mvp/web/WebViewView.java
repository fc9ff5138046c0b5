/*
 * Declares the native actions a web-view screen performs for its page. It covers the same loader,
 * navigation, media, recording, clipboard, location, user-info, sharing and OCR actions as
 * WebViewMvpView. It adds closing the web view, bean-driven photo capture, image and file
 * download, file upload, environment lookup, opening a URL in a new web view, status-bar control,
 * opening or refreshing RN content, map opening and a share dialog. Most methods take a callbackId
 * next to a raw string or a typed bean. A few take only a bean or a URL.
 */
package com.rallevel.agencyplus.mvp.web;

import com.rallevel.agencyplus.base.BaseView;
import com.rallevel.agencyplus.bean.CustomerFootprintBean;
import com.rallevel.agencyplus.bean.DownloadImageBean;
import com.rallevel.agencyplus.bean.OpenMapBean;
import com.rallevel.agencyplus.bean.ReportCustomerBean;
import com.rallevel.agencyplus.bean.ScheduleBean;
import com.rallevel.agencyplus.bean.StatusBarBean;
import com.rallevel.agencyplus.bean.UploadFileParams;
import com.rallevel.agencyplus.bean.WXMiniProgramBean;
import com.rallevel.agencyplus.bean.WeChatFriendsBean;

import java.util.List;

/**
 * This interface does not extend WebViewMvpView, so code typed against one will not accept an
 * implementation of the other. Where the two overlap, the cancel-record method here is named
 * showCancelRecord, not showcanclerecord.
 */
public interface WebViewView extends BaseView {

    //显示加载框
    void openLoader();

    //关闭加载框
    void closeLoader();

    //关闭WebView
    void closeWebview();

    /**
     * 退出APP
     */
    void exitApp(String callbackId);

    /**
     * 重新登录
     */
    void reLogin(String callbackId);

    /**
     * 重定向到首页
     */
    void toHomePage(String callbackId);

    /**
     * 选择关闭外场带看信息
     */
    void chooseOutFieldItem(ChooseOutFieldBean data, String callbackId);

    /**
     * 选择关闭内场带看信息
     */
    void chooseInFieldItem(String callbackId);

    /**
     * 刷新详情头部
     */
    void refreshCustomerDetail(String callbackId);

    /**
     * 打开用户中心
     */
    void openUserCenter(String callbackId);

    /**
     * 打开法律宝
     */
    void openFlb(String callbackId);

    /**
     * 拨打虚拟号码
     */
    void jumpTovirtalNumber(String phone, String callbackId);

    /**
     * 打开日程安排页面
     */
    void openCreatSchedulePage(String callbackId, ScheduleBean data);

    /**
     * 打开带看报备页面
     */
    void openReportCustomerPage(String callbackId, ReportCustomerBean data);

    /**
     * 打开认筹页面
     */
    void openRenChouPage(String callbackId, ReportCustomerBean data);

    /**
     * 打开交易管理页面
     */
    void openTradeManagePage(String callbackId, ReportCustomerBean data);

    /**
     * 打开客户足迹页面
     */
    void openCustomerFootprintPage(String callbackId, CustomerFootprintBean data);

    /**
     * 打开统计明细页面
     */
    void openStatisticalDetailPage(String callbackId, String data);

    /**
     * 按照房源id打开bottom页面（第一个tab）
     */
    void openTradeHouseInfoFirstPage(String callbackId, String data);

    /**
     * 打开详情后自动打开签名识别页
     */
    void openRecognitionDetailsPage(String callbackId, String path);

    /**
     * 打开项目详情
     */
    void openSelectProjectPage(String callbackId, String data);

    /**
     * 导航至配置页 设置页网络设置
     */
    void toConfigurePage(String data, String callbackId);

    /**
     * 获取百度语音类
     */
    void getBaiduSpeech(String callbackId);

    /**
     * 获取转文字APPID
     */
    void getSubtitle(String content);

    /**
     * 下载文件并打开
     */
    void downloadOffice(String data, String callbackId);

    /**
     * 获取联系人
     */
    void getContacts(String callbackId);

    /**
     * 选择使用相册
     */
    void chooseImgPhoto(String callbackId);

    /**
     * 选择使用相册和拍照
     */
    void takePhotoOrAlbum(int data, String callbackId);

    /**
     * 拍照或选择相册
     *
     * @param data       类型
     */
    void takePhotoOrAlbumNew(TakePhotoOrAlbumBean data, String callbackId);

    /**
     * 选择相册
     */
    void takePhotoOrSelectImage(TakePhotoOrAlbumBean data, String callbackId);

    /**
     * 打开office文件
     */
    void openOfficeFile(String data, String callbackId);

    /**
     * 扫描文件触发某个动作
     */
    void scanOffice(String data, String callbackId);

    /**
     * 拍照
     */
    void takeImgPhoto(String callbackId);


    /**
     * 拍照
     *
     * @param data       拍照的类型
     * @param callbackId 回调id
     */
    void takeImgPhotoNew(TakePhotoOrAlbumBean data, String callbackId);

    /**
     * 开始录音
     */
    void startRecord(String callbackId);

    /**
     * 停止录音
     */
    void stopRecord(String callbackId);

    /**
     * 是否显示取消录音按钮
     */
    void showCancelRecord(boolean isShow, String callbackId);

    /**
     * 清空录音
     */
    void cancelRecord(String callbackId);

    /**
     * 更新录音
     */
    void updataRecord(List<RecordRean> data, String callbackId);

    /**
     * 开始播放录音
     */
    void startPlayRecord(String data, String callbackId);

    /**
     * 暂停或停止播放
     */
    void stopPlayRecord(String callbackId);

    /**
     * 复制到剪贴板
     */
    void clipboard(String data, String callbackId);

    /**
     * 获取定位位置信息
     */
    void getLocationInfo(String callbackId);

    /**
     * 获取基地址
     */
    void getBaseUrl(String callbackId);

    /**
     * 获取userinfo
     */
    void getUserInfo(String callbackId);

    /**
     * 打开企业微信群聊分享
     */
    void openWechatTofriends(String callbackId, WeChatFriendsBean data);

    /**
     * 打开企业微信小程序
     */
    void shareWXMiniProgram(WXMiniProgramBean data);

    /**
     * 分享
     */
    void shareWebViewInfo(ShareWebViewInfoBean data, String callbackId);

    /**
     * 证件图片识别
     */
    void ocrIdCard(String callbackId);

    /**
     * 下载图片（防盗链图片）
     *
     * @param data 参考{@link DownloadImageBean}
     */
    void downloadImage(String callbackId, DownloadImageBean data);

    /**
     * 获取环境
     */
    void getEnvHost(String callbackId);


    /**
     * 在新的webView中打开url
     */
    void openNewWebView(String url);

    /**
     * The request arrives as a raw string before callbackId, unlike setStatusBarColor, which
     * receives a parsed StatusBarBean.
     */
    void getStatusBarHeight(String data, String callbackId);

    /**
     * RN
     **/
    void openRN(String jsonStr, String callbackId);

    /**
     * Like openRN, this receives its payload as an unparsed string named jsonStr, so the
     * implementation must parse it.
     */
    void refreshRNData(String jsonStr, String callbackId);

    /**
     * The flag arrives already converted to a boolean, with callbackId last.
     */
    void setLightStatusBar(boolean data, String callbackId);

    /**
     * Colour settings arrive as a StatusBarBean, with callbackId last, matching setLightStatusBar.
     */
    void setStatusBarColor(StatusBarBean data, String callbackId);

    /**
     * This method and openWXMiniProgram receive only the bean and no callbackId, so no id is
     * handed over for a reply.
     */
    void shareMiniProgramToWW(WXMiniProgramBean data);

    void openWXMiniProgram(WXMiniProgramBean data);
    /**
     * 分享一条文本消息
     *
     * @param text       要分享的文本
     * @param callbackId 回调id
     */
    void shareTextToWeChat(String text, String callbackId);

    /**
     * 用第三方应用打开地图
     * 安装了百度地图、高德地图、腾讯地图等应用即可使用
     *
     * @param callbackId 回调函数
     * @param info       经纬度地址或 经纬度 位置说明等
     */
    void openMap(String callbackId, OpenMapBean info);


    /**
     * 下载文件
     *
     * @param callbackId 回调函数
     * @param info       要下载文件的url等
     */
    void downloadFile(String callbackId, String info);

    /**
     * 上传文件
     *
     * @param callbackId 回调函数
     * @param info       UploadFileParams要上传的文件的一些信息
     */
    void uploadFile(String callbackId, UploadFileParams info);


    /**
     * Takes the same UploadFileParams type, in the same order after callbackId, as uploadFile.
     */
    void uploadAnyFile(String callbackId, UploadFileParams title);

    /**
     * Uses the same ShareWebViewInfoBean as shareWebViewInfo, but callbackId comes first here and
     * last there.
     */
    void showShareDialog(String callbackId, ShareWebViewInfoBean info);

}
