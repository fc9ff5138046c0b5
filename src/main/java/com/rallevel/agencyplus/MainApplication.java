/*
 * Sets up the process before any screen opens. It keeps a static instance, installs MultiDex,
 * loads native libraries for React Native, and initializes logging, crash capture, preferences,
 * network monitoring, media loading and third-party login SDKs. Its ReactNativeHost chooses the JS
 * bundle by comparing the built-in bundle version with the version recorded after a download. It
 * uses the downloaded file only when that version is newer and the file exists.
 */
package com.rallevel.agencyplus;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.multidex.MultiDex;

import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.getui.reactnativegetui.GetuiPackage;
import com.kwai.auth.KwaiAuthAPI;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.rallevel.agencyplus.bean.ScheduleParmeBean;
import com.rallevel.agencyplus.broadcast.PhoneStateReceiver;
import com.rallevel.agencyplus.broadcast.ScreenBroadcastListener;
import com.rallevel.agencyplus.common.GlobeContext;
import com.rallevel.agencyplus.crash.ACUncaughtExceptionHandler;
import com.rallevel.agencyplus.files.DirType;
import com.rallevel.agencyplus.files.FileUtils;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.logger.WULogAdapter;
import com.rallevel.agencyplus.net.NetworkHelper;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rn.CustomReactPackage;
import com.rallevel.agencyplus.rn.NativeViewPackage;
import com.rallevel.agencyplus.utils.MediaLoader;
import com.rallevel.agencyplus.utils.ScheduleMusicUtils;
import com.rallevel.agencyplus.utils.VibratorUtils;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainApplication extends BaseApplication implements ReactApplication {

    /**
     * Set in attachBaseContext, so instance() returns this application even before onCreate runs.
     */
    private static MainApplication instance;
    /**
     * A static list visible to all code in the process; it starts empty.
     */
    public static List<ScheduleParmeBean> scheduleParmeBeanList = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        // MultiDex.install runs in attachBaseContext so classes in secondary dex files can load
        // before onCreate.
        MultiDex.install(this);
    }

    public static MainApplication instance() {
        return instance;
    }

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, the bundle comes from getJSBundleFile or, when that
            // returns null, from the asset named by getBundleAssetName.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            @SuppressWarnings("UnnecessaryLocalVariable")
            List<ReactPackage> packages = new PackageList(this).getPackages();
            packages.addAll(Arrays.<ReactPackage>asList(
                    new GetuiPackage(false),
                    new CustomReactPackage(),
                    new NativeViewPackage(),
                    new RNCWebViewPackage()
            ));
            return packages;
        }

        @Override
        protected String getJSBundleFile() {
            Logger.d("BuildConfig.rnVersionCode:" + BuildConfig.rnVersionCode);
            Logger.d("PreferencesHelper.getInstance().getLocalRnFileVersion():" + PreferencesHelper.getInstance().getLocalRnFileVersion());
            // The stored download version must parse as an int. E.g. with built-in 5 and stored 7,
            // 5 >= 7 is false, so 7 is recorded and the downloaded file is used if present; with
            // stored 3, 5 is recorded and null selects the asset bundle.
            if (BuildConfig.rnVersionCode >= Integer.parseInt(PreferencesHelper.getInstance().getLocalRnFileVersion())) {
                PreferencesHelper.getInstance().setLocalRnVersion(BuildConfig.rnVersionCode + "");
                return null;
            }
            PreferencesHelper.getInstance().setLocalRnVersion(PreferencesHelper.getInstance().getLocalRnFileVersion());
            String filePath = GlobeContext.getDirectoryPath(DirType.bundle) + "/bundle/index.android.bundle";
            // A missing file returns null, so the asset bundle loads even though setLocalRnVersion
            // has already stored the downloaded version.
            if (FileUtils.isExist(filePath)) {
                return filePath;
            } else {
                return null;
            }
        }

        @Override
        protected String getBundleAssetName() {
            return "index.android.bundle";
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SoLoader is initialized before init and before any React instance is created, since
        // React Native loads its native libraries through it.
        SoLoader.init(this, false);
        init();
    }

    private void init() {
        // GlobeContext goes first because the crash handler below asks it for the crash directory.
        GlobeContext.initInstance(MainApplication.this);
        //logger
        Logger.addLogAdapter(new WULogAdapter(false));

        ACUncaughtExceptionHandler acUncaughtExceptionHandler = new ACUncaughtExceptionHandler(
                MainApplication.this, GlobeContext.getDirectoryPath(DirType.crash), true);
        acUncaughtExceptionHandler.registerForExceptionHandler();
        // PreferencesHelper must be ready before the React host reads bundle versions in
        // getJSBundleFile.
        PreferencesHelper.init(this);
        //网络
        NetworkHelper.sharedHelper().registerNetworkSensor(this);
        VibratorUtils.init(getApplicationContext());
        ScheduleMusicUtils.init(getApplicationContext());
        ScreenBroadcastListener.init(getApplicationContext());
         initAlbum();
        DouYinOpenApiFactory.init(new DouYinOpenConfig("YOUR_DOUYIN_CLIENT_KEY"));
        //初始化快手
        KwaiAuthAPI.init(this);
    }

    public void initAlbum() {
        Album.initialize(AlbumConfig.newBuilder(this)
                .setAlbumLoader(new MediaLoader())
                .build());
    }

    private void registerPhoneStateReceiver() {
        PhoneStateReceiver myReceiver = new PhoneStateReceiver();
        // The filter matches only outgoing-call broadcasts, which are delivered to
        // PhoneStateReceiver while registered on the application context.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        registerReceiver(myReceiver, filter);
    }

}
