/*
 * Declares what a web-view screen must do natively when its page asks for it: show or hide a
 * loader, leave or redirect the app, open native pages, pick or take photos, record and play
 * audio, copy to the clipboard, report location, base URL or user info, share, and recognise an ID
 * card. Most methods carry a callbackId string next to their payload. getSubtitle and
 * shareWXMiniProgram take none. The payload is either a raw string or a typed bean.
 */
package com.rallevel.agencyplus.mvp.web;

import com.rallevel.agencyplus.base.BaseView;
import com.rallevel.agencyplus.bean.CustomerFootprintBean;
import com.rallevel.agencyplus.bean.ReportCustomerBean;
import com.rallevel.agencyplus.bean.ScheduleBean;
import com.rallevel.agencyplus.bean.WXMiniProgramBean;
import com.rallevel.agencyplus.bean.WeChatFriendsBean;

import java.util.List;

/**
 * The position of callbackId is not uniform. Methods such as openCreatSchedulePage take it first,
 * while chooseOutFieldItem and downloadOffice take it last, so check the order when calling or
 * implementing. This interface and WebViewView are unrelated types with overlapping method sets.
 * Here the cancel-record toggle is spelled showcanclerecord, and closeWebview, the "New" photo
 * variants and the later RN, status-bar, file and map methods are absent.
 */
public interface WebViewMvpView extends BaseView {

    //显示加载框
    void openLoader();

    //关闭加载框
    void closeLoader();

    /**
     * 退出APP
     *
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
     *
     */
    void chooseOutFieldItem(ChooseOutFieldBean data, String callbackId);

    /**
     * 选择关闭内场带看信息
     *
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
    void showcanclerecord(boolean isShow, String callbackId);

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
}
