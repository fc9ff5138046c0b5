/*
 * Holds the app's shared constants as static finals grouped in nested classes: storage paths,
 * preference keys, image request codes, asset paths, network states, back-key page types and
 * message toggle values. Every path starts from CACHE_DIRECTORY, so changing that one value moves
 * the head image, the unpacked web bundle and its entry page together.
 */
package com.rallevel.agencyplus.utils;

import android.os.Environment;

public class Constant {
    //文件缓存路径
    public static final String CACHE_DIRECTORY = Environment.getExternalStorageDirectory() + "/jike_plus";
    //app缓存文件名
    public static final String FILE_APP_NAME = "jike_plus";
    //私钥
    public static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
    public static final String WEB_INTERFACE_NAME = "android";

    /**
     * Key names for one SharedPreferences file; SP_FILE_NAME names the file itself, and the other
     * entries are keys inside it.
     */
    public static final class SpDataConstant {
        public static final String SP_FILE_NAME = "jike_plus";
        //是否推送消息
        public static final String SP_NEWS_MSG = "sp_newMsg";
        public static final String SP_USERBEAN = "sp_userbean";
        public static final String SP_USER_NUM = "sp_userNum";
        public static final String SP_DYNAMIC_IP = "sp_dynamic_ip";
        public static final String IS_FIRST_INSTALL = "sp_isfirst";
        public static final String H5_VERSION = "1";
    }

    public static final class UploadImgConstant {
        /**
         * The three codes differ so that one result handler can tell a camera capture, a crop and
         * the final result apart.
         */
        public static final int PHOTO_CAMERA = 1;
        public static final int PHOTO_ZOOM = 2;
        public static final int PHOTO_RESULT = 3;
        public static final String HEAD_TEMP_DIR = CACHE_DIRECTORY;
        /**
         * The name starts with a slash, so HEAD_TEMP_DIR + HEAD_TEMP_NAME gives
         * ".../jike_plus/userHeadImg.png" with no extra separator.
         */
        public static final String HEAD_TEMP_NAME = "/userHeadImg.png";
        public static final String IMAGE_UNSPECIFIED = "image/*";
        public static final String FROM_ALBUM = "head_album";
        public static final String FROM_PHOTO = "head_photo";
    }

    public static final class AssetsConstant {
        //H5资源文件路径
        public static final String URL_ADDR_MAIN = Constant.CACHE_DIRECTORY + "/dist/index-app.html";
        //Asset路径
        public static final String ASSETS_TO_SDCRAD_PATH = Constant.CACHE_DIRECTORY + "/";
        //文件名 ZIP文件
        public static final String ASSETS_JS_FILENAME = "dist.zip";
    }

    public static final class NetDetectConstant {
        /**
         * Network state is a boolean, so false means disconnected and true means connected.
         */
        public static final boolean NET_STATUS_DISCONNECT = false;
        public static final boolean NET_STATUS_CONNECT = true;
    }

    public static final class LoadPageConstant {
        public static final String LoginPage = "login";
    }

    public static final class BackKeyConstant {
        /**
         * Each page type has its own int from 0 to 3, so callers can switch on the value.
         */
        public static final int TYPE_COUNT_FRAGMENT = 0;
        public static final int TYPE_CUSTOMER_FRAGMENT = 1;
        public static final int TYPE_MY_FRAGMENT = 2;
        public static final int TYPE_NOTI_MSG = 3;
    }

    public static final class MsgToggleConstant {

        /**
         * The toggle values are strings, "1" for open and "-1" for closed, so compare them with
         * equals rather than as numbers.
         */
        public static final String MSG_OPEN = "1";
        public static final String MSG_CLOSE = "-1";
    }

    /**
     * 权限Constant
     */
    public static final class PermissionConstant {
        public static final String PERMISSION_PHONE = "phone";

    }
}
