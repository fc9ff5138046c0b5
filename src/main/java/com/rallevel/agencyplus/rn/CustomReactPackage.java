/*
 * Supplies React Native with the app's native modules and no view managers. When the React context
 * is built, createNativeModules constructs a new instance of every listed module, all sharing the
 * same ReactApplicationContext, so any state a module keeps lasts only as long as that context.
 */
package com.rallevel.agencyplus.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.rallevel.agencyplus.im.IMModule;
import com.rallevel.agencyplus.rn.account.AccountModule;
import com.rallevel.agencyplus.rn.common.CommonModule;
import com.rallevel.agencyplus.rn.common.RNShakeEventModule;
import com.rallevel.agencyplus.rn.common.SplashScreen;
import com.rallevel.agencyplus.rn.common.WorkScheduleModule;
import com.rallevel.agencyplus.rn.contact.ContactModule;
import com.rallevel.agencyplus.rn.data.FlexModule;
import com.rallevel.agencyplus.rn.data.SysConfigModule;
import com.rallevel.agencyplus.rn.data.WUStatisticsModule;
import com.rallevel.agencyplus.rn.data.WsModule;
import com.rallevel.agencyplus.rn.image.PhotoBrowerModule;
import com.rallevel.agencyplus.rn.image.UploadModule;
import com.rallevel.agencyplus.rn.jump.JumpIMModule;
import com.rallevel.agencyplus.rn.jump.JumpModule;
import com.rallevel.agencyplus.rn.location.LocationModule;
import com.rallevel.agencyplus.rn.media.ALiRecognizeModule;
import com.rallevel.agencyplus.rn.media.MediaModule;
import com.rallevel.agencyplus.rn.ocr.OCRCardModule;
import com.rallevel.agencyplus.rn.weshop.WeShopModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 注册给rn调用的原生模块
 */
public class CustomReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // React Native indexes modules by the name each reports to JavaScript, so a module added
        // here needs a name no other registered module uses, unless it declares that it may
        // override an existing one.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new AccountModule(reactContext));
        modules.add(new CommonModule(reactContext));
        modules.add(new RNShakeEventModule(reactContext));
        // SplashScreen is built without the context, unlike every other module in this list.
        modules.add(new SplashScreen());
        modules.add(new WorkScheduleModule(reactContext));
        modules.add(new ContactModule(reactContext));
        modules.add(new FlexModule(reactContext));
        modules.add(new SysConfigModule(reactContext));
        modules.add(new WUStatisticsModule(reactContext));
        modules.add(new WsModule(reactContext));
        modules.add(new PhotoBrowerModule(reactContext));
        modules.add(new UploadModule(reactContext));
        modules.add(new JumpModule(reactContext));
        modules.add(new JumpIMModule(reactContext));
        modules.add(new LocationModule(reactContext));
        modules.add(new ALiRecognizeModule(reactContext));
        modules.add(new MediaModule(reactContext));
        modules.add(new OCRCardModule(reactContext));
        modules.add(new WeShopModule(reactContext));
        // IMModule lives in the im package but is registered with the rest, so JavaScript reaches
        // it through the same bridge.
        modules.add(new IMModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Returns an immutable empty list; this package contributes no views.
        return Collections.emptyList();
    }
}
