/*
 * Shared string constants: an HTTP content type, configuration keys, event and notification names,
 * permission rationale texts shown to the user, customer-type flags and React Native bundle file
 * names. Every member is a compile-time constant, so code that uses them has the values inlined.
 */
package com.rallevel.agencyplus.common;

public class Constant {
    /**
     * Content-type value for JSON encoded as UTF-8.
     */
    public static final String HTTP_POST_TYPE = "application/json; charset=utf-8";

    public final static String WX_URL = "WX_URL";

    public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    public final static String ALI_OSS_URL = "ALI_OSS_URL";

    public final static String ALI_BUCKET_NAME = "ALI_BUCKET_NAME";

    public final static String ALI_BUCKET_NAME_SZAGENCY = "ALI_BUCKET_NAME_SZAGENCY";

    /**
     * Unlike its neighbours, this value carries a "szagency." prefix, so it does not equal the
     * field name.
     */
    public final static String SZAGENCY_ALI_OSS_URL = "szagency.ALI_OSS_URL";

    public final static String FROM_RN_ENTRUST = "FROM_RN_ENTRUST";

    public final static String FROM_RN_SPECIFY_ENTRUST = "FROM_RN_SPECIFY_ENTRUST";

    public final static String FROM_TIP_ENTRUST = "FROM_TIP_ENTRUST";

    public final static String FROM_RN_ALLOCATE = "FROM_RN_ALLOCATE";

    public final static String WESHOP_DOUYIN_AUTH_EVENT = "WESHOP_DOUYIN_AUTH_EVENT";

    public final static String WESHOP_SHARE_ARTICLE_EVENT = "WESHOP_SHARE_ARTICLE_EVENT";

    /**
     * Permission rationale texts in Chinese, one for each permission group, each saying when the
     * app will use that permission. For example, CAMERA_MESSAGE ties the camera to taking a photo
     * for an avatar upload.
     */
    public final static String CAMERA_MESSAGE = "将在您上传头像使用系统拍照功能时使用您的相机权限";

    public final static String CALL_MESSAGE = "将在您联系客户时使用您的拨号权限，以方便您快速进行拨号通话";

    public final static String CALL_STATE_MESSAGE = "将在您进行虚拟拨号时使用您的拨号和读取电话状态权限，以方便您快速进行拨号通话";

    public final static String CONTACT_MESSAGE = "将在您添加客户时使用您的联系人权限，以方便您快速添加姓名和联系电话";

    public final static String LOCATION_MESSAGE = "将在您选择城市、考勤打卡时使用您的定位权限，以方便您选择当前定位的城市、进行打卡签到";

    public final static String STORAGE_MESSAGE = "将在您下载更新安装包、上传文件、下载文件、保存图片到本地、读取本地相册时使用您的存储权限";

    public final static String PHONE_MESSAGE = "将在您联系客户时使用您的手机状态权限，以判断您是否安装有sim卡";

    public final static String TAKE_PHOTO_MESSAGE = "将在您拍摄照片时使用相机、存储权限，以让你成功拍摄照片";

    public final static String RECORD_VIDEO_MESSAGE = "将在您录制视频时使用相机、麦克风、写入外部存储权限，以让你成功录制视频";

    public final static String AUDIO_MESSAGE = "将在您进行语音输入时使用麦克风权限，以记录您的声音并转化成文字";

    public final static String SMS_MESSAGE = "将在您发送短信时使用发送短信权限，以方便您快速给客户发送信息";

    public final static String OPEN_FLB_HOME = "OPEN_FLB_HOME";

    /**
     * These values differ from the field names (WS_SALE_RLIST_NOTI, WS_CUSTOME_RLIST_NOTI), so
     * anything that matches on them must use the value, not the field name.
     */
    public final static String SALER_LIST = "WS_SALE_RLIST_NOTI";

    public final static String CUSTOMER_LIST = "WS_CUSTOME_RLIST_NOTI";

    public final static String CLOSE = "CLOSE";

    public final static String ERPYZG_H5_URL = "ERPYZG_H5_URL";

    public final static String MANAGER_H5_URL = "MANAGER_H5_URL";

    public final static String QDGL_URL = "QDGL_URL";

    public final static String WS_URL = "WS_URL";

    /**
     * The customer-type flags are the strings "0" and "1", so compare them with equals, not as
     * integers.
     */
    public final static String NEW_CUS = "0";

    public final static String OLD_CUS = "1";

    public final static String SLAC_DOCUMENT_HELP = "SLAC_DOCUMENT_HELP";

    public final static String CUSTOMER_TRACK_EVENT_NAME = "CustomerTrackEventName";

    public final static String CURRENT_TIP = "CURRENT_TIP";

    public static final String RSA_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8cuy6N8mWXdQNUgvDxJrxSapE9SqOIjvmnOs9Xt+lidPP5xU7YXqtGGJPBnQpKpOXbXf3xqpw1zil1ofUf97DGKx78SPRwToR3i9YTZ0z3L8/BpIaq9aU60uqsPo9mY9sw0Yo8uIKEsT0h63io2lyp4xkDBzbOExwMN77xYvvgQIDAQAB";

    public final static String VCONSOLE_PERMIT_PERSON = "VCONSOLE_PERMIT_PERSON";

    /**
     * RN BUNDLE文件夹
     */
    public static final String RN_BUNDLE_DIR = "bundle";

    /**
     * RN bundle文件名称
     */
    public static final String RN_BUNDLE = "index.android.bundle";
    /**
     * RN_BUNDLE_DIR's value "bundle" matches the directory name FileContext gives DirType.bundle,
     * because that name comes from the enum constant's name().
     */
    public static final String RN_BUNDLE_ZIP = "bundle.zip";
}
