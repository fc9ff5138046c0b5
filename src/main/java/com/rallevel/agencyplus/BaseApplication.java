/*
 * Sets up process-wide state when the app starts. onCreate first publishes the application
 * context, a main-thread Handler and the main thread id in static fields. It then runs networking
 * init, preferences, the disk cache with the bundled resource zip, the saved login and the crash
 * handler, in that order. The static fields let other code reach the context, the handler and the
 * preference-derived values (message toggle, dynamic IP) without holding the Application. They
 * stay null or default until onCreate has run.
 */
package com.rallevel.agencyplus;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.module.excalibur.ExcaliburSystem;
import com.rallevel.agencyplus.module.excalibur.LoginModule;
import com.rallevel.agencyplus.utils.Constant;
import com.rallevel.agencyplus.utils.CrashHandler;
import com.rallevel.agencyplus.utils.XGPushUtils;
import com.rallevel.agencyplus.utils.ZipUtils;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.DiskCache;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.NetUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;

import java.io.File;
import java.io.IOException;

public class BaseApplication extends Application
{
    /**
     * Assigned only in onCreate, so it is null for any code that runs before the Application is
     * created.
     */
    public static Context mContext;
    /**
     * Created in onCreate, which runs on the main thread, so the no-argument Handler is tied to
     * the main looper.
     */
    private static Handler mMainHandler;
    private static long mMainThreadId;
    public static boolean isDebugMode = false;   //调试模式
    public static String mDynamicIP;    //动态修改IP地址
    private String TAG = BaseApplication.class.getSimpleName();
    public static boolean UserMsgToggle;

    public UserBean userBean;


    /**
     * Runs at class load, before onCreate, so UserMsgToggle starts out true and initSp later
     * overwrites it with the stored "sp_newMsg" value, which also defaults to true.
     */
    static
    {
        LogUtils.isDebug = false;
        UserMsgToggle = true;
    }

    public UserBean getUserBean()
    {
        return userBean;
    }

    public void setUserBean(UserBean userBean)
    {
        this.userBean = userBean;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        //全局context
        mContext = getApplicationContext();

        //全局Handler
        mMainHandler = new Handler();

        //全局线程id
        mMainThreadId = android.os.Process.myTid();

        NetUtils.init(this);

        initSp();

        initCache();

        //初始化用户信息
        initUserInfo();

        initCrashHandler();
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo()
    {
        UserBean userBean = ExcaliburSystem.getSpCacheModule().getSpUserBean();
        // A saved user counts as logged in: the login module gets the user and push is registered
        // under its user name. With no saved user, only LoginStatus is set to false.
        if (userBean != null)
        {
            ExcaliburSystem.getLoginModule();
            LoginModule.LoginStatus = true;
            ExcaliburSystem.getLoginModule().setUserBean(userBean);
            //注册信鸽
            XGPushUtils.registXGPush(mContext, userBean.getUserName());
            LogUtils.d(TAG, "AA");
        } else
        {
            ExcaliburSystem.getLoginModule();
            LoginModule.LoginStatus = false;
        }
    }

    /**
     * 打开缓存,首次安装或资源包缺失时解压资源包
     */
    private void initCache()
    {
        //打开磁盘缓存
        DiskCache.openCache("jike_plus");
        // Unpacking runs when the first-install flag is set or the copied dist.zip is missing,
        // e.g. the flag is false but the file was deleted, so checkZip returns false and the copy
        // and unzip run again.
        boolean flag = ExcaliburSystem.getSpCacheModule().getFirstInstallStatus();
        if (flag || (!checkZip()))
        {
            LogUtils.d(TAG, "firstInstall");
            //拷贝assets到SDCard
            CommonUtils.copyAssets2Files(getContext(), "dist.zip", Constant.AssetsConstant.ASSETS_TO_SDCRAD_PATH + "dist.zip");
            //拷贝完毕后开始解压
            try
            {
                ZipUtils.unzip(Constant.AssetsConstant.ASSETS_TO_SDCRAD_PATH + "dist.zip", Constant.CACHE_DIRECTORY);
                // Cleared only after unzip returns without throwing.
                ExcaliburSystem.getSpCacheModule().setFirstInstallStatus(false);
            } catch (IOException e)
            {
                // An unzip failure is only logged. The first-install flag stays set, so the next
                // start unpacks again.
                LogUtils.d(TAG, "e = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }


    private boolean checkZip()
    {
        File zip = new File(Constant.AssetsConstant.ASSETS_TO_SDCRAD_PATH + "dist.zip");
        // Checks only that the file exists, not its size or contents.
        return zip.exists();
    }

    /**
     * 捕获程序崩溃日志
     */
    private void initCrashHandler()
    {
        CrashHandler.getInstance().init(mContext);
    }

    /**
     * sp初始化
     */
    private void initSp()
    {
        SharePreferenceUtil.init(this, "jike_plus", MODE_PRIVATE);
        UserMsgToggle = SharePreferenceUtil.getBooleanValue("sp_newMsg", true);
        // Read once per process start with "100" as the default, so a value saved later is not
        // seen here until the app starts again.
        mDynamicIP = SharePreferenceUtil.getStringValue("sp_dynamic_ip", "100");
        // Rewritten on every start with the h5_version string resource, under the key "1".
        SharePreferenceUtil.setStringValue("1", getString(R.string.h5_version));
    }

    /**
     * 获取Handler
     */
    public static Handler getMainHandler()
    {
        return mMainHandler;
    }

    /**
     * 获取主线程id
     */
    public static long getMainThreadId()
    {
        return mMainThreadId;
    }

    /**
     * 获取全局上下文
     */
    public static Context getContext()
    {
        return mContext;
    }
}
