/*
 * Checks that starting the manifest's application also runs the old version's start. That start
 * sets the shared context, writes a "jike_plus" preference, creates the "jike_plus" external
 * folder, unpacks the bundled H5 pages and installs a crash handler that logs to files.
 * RestartedApp stores a signed-in user before calling super.onCreate, so the start finds that
 * user, signs in again and starts the push service. The second test selects RestartedApp through
 * @Config.
 */
package com.rallevel.agencyplus.old;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.rallevel.agencyplus.BaseApplication;
import com.rallevel.agencyplus.MainApplication;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.module.excalibur.ExcaliburSystem;
import com.rallevel.agencyplus.module.excalibur.LoginModule;
import com.rallevel.agencyplus.utils.Constant;
import com.rallevel.assistproject.utils.SharePreferenceUtil;
import com.tencent.android.tpush.service.XGPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The application of the manifest runs the old version's start too (MainApplication extends BaseApplication). */
@RunWith(RobolectricTestRunner.class)
public class OldAppTest {

    /** An application whose earlier run left a signed-in old user in "jike_plus". */
    public static class RestartedApp extends MainApplication {
        @Override
        public void onCreate() {
            // The preferences must be set up and the user written before super.onCreate, because
            // the start reads the stored user while it runs.
            SharePreferenceUtil.init(this, "jike_plus", Context.MODE_PRIVATE);
            UserBean user = new UserBean();
            user.setUserName("13800000001");
            user.setDeviceToken("t0");
            SharePreferenceUtil.setObjectValue("sp_userbean", user);
            super.onCreate();
        }
    }

    @Test
    public void startInitsTheOldStatics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.getContext());
        // After start, the key "1" in the "jike_plus" preferences holds "1".
        assertEquals("1", app.getSharedPreferences("jike_plus", Context.MODE_PRIVATE).getString("1", null));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "jike_plus").isDirectory());
        // A fresh start has no stored user, so the login status stays false.
        assertFalse(LoginModule.LoginStatus);
        // the bundled H5 pages are unpacked where the old tabs load them
        assertTrue(new File(Constant.AssetsConstant.URL_ADDR_MAIN).isFile());

        // the crash handler keeps a log of an uncaught exception in jike_plus/crash
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        boolean logged = false;
        // Every file in the crash folder is read, and any one containing the exception's message
        // passes; listFiles gives null if the folder was never made.
        for (File log : new File(Constant.CACHE_DIRECTORY, "crash").listFiles()) {
            logged |= new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("boom");
        }
        assertTrue(logged);
    }

    @Test
    @Config(application = RestartedApp.class)
    public void storedUserIsSignedInAgain() {
        // The stored user is signed in again, with its device token "t0" in the login module, and
        // the first service started is the push service.
        assertTrue(LoginModule.LoginStatus);
        assertEquals("t0", ExcaliburSystem.getLoginModule().getDeviceToken());
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(XGPushService.class.getName(), push.getComponent().getClassName());
    }
}
