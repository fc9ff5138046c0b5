/*
 * Runs the old SplashActivity against AppServer, configured per test through OldRoutes. The splash
 * first compares its H5 bundle version and downloads and unzips a newer bundle. It then checks the
 * app version, and finally opens LoginActivity, or MainActivity when LoginModule.LoginStatus is
 * set. Server data is set before start(), because the checks fire during setup. nextScreen polls
 * until the next activity is queued, and zip builds a one-entry archive in memory so the unpacked
 * page can be read back from disk.
 */
package com.rallevel.agencyplus.old;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.activity.LoginActivity;
import com.rallevel.agencyplus.activity.MainActivity;
import com.rallevel.agencyplus.activity.SplashActivity;
import com.rallevel.agencyplus.module.excalibur.LoginModule;
import com.rallevel.agencyplus.service.VersionUpdateService;
import com.rallevel.agencyplus.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.AppServer;
import server.OldRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The old launcher screen: H5 bundle check, then app version check, then on to login or the tabs. */
@RunWith(RobolectricTestRunner.class)
public class OldSplashTest {

    /**
     * Held so tests can change its JSON data between launches.
     */
    private AppServer server;

    /** Before any old screen: its presenter builds the Retrofit client once, with the server address of that moment. */
    @Before
    public void server() {
        server = TestEnv.server();
    }

    private static SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
    }

    /**
     * Polls until an activity is queued and then removes it from the queue, so a second call in
     * the same test waits for the next launch.
     */
    private static Intent nextScreen(SplashActivity splash) {
        TestEnv.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Example: zip("dist/index-app.html", "<html>v2</html>") gives an archive whose one entry
     * holds those 15 UTF-8 bytes. Closing the stream in try-with-resources writes the archive's
     * directory, and the bytes are read only after that.
     */
    static byte[] zip(String name, String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    @Test
    public void newerH5BundleIsUnzippedThenLogin() throws Exception {
        // With version "2" the splash fetches and unzips this bundle before it moves on to login.
        OldRoutes.setH5Version(server, "2", zip("dist/index-app.html", "<html>v2</html>"));
        SplashActivity splash = start();

        assertEquals(LoginActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        // The entry is unpacked at the path the tabs load as their main page, so its text shows
        // the new bundle replaced the old page.
        File page = new File(Constant.AssetsConstant.URL_ADDR_MAIN);
        assertEquals("<html>v2</html>", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void failedH5UpdateStillGoesOn() throws Exception {
        // a bundle cut short does not unzip
        OldRoutes.setH5Version(server, "2", Arrays.copyOf(zip("dist/index-app.html", "<html>v2</html>"), 40));
        // Each start() builds a fresh splash, and the launch still ends on LoginActivity after the
        // unzip error.
        assertEquals(LoginActivity.class.getName(), nextScreen(start()).getComponent().getClassName());
        // a bundle that cannot be downloaded
        OldRoutes.setH5Version(server, "3", new byte[]{1});
        // The data is edited under the server's monitor. Pointing the manager entry's file at a
        // path with no content makes the download fail, where the earlier case failed at the
        // unzip.
        synchronized (server) {
            server.data().getAsJsonObject("old").getAsJsonObject("h5Versions").getAsJsonObject("manager").addProperty("file", "h5/none.zip");
        }
        assertEquals(LoginActivity.class.getName(), nextScreen(start()).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateDownloadsAtOnce() {
        // Marked as forced (true), the update goes straight to VersionUpdateService with the
        // returned download URL and opens no next screen.
        String url = OldRoutes.setAppVersion(server, 831, true, "必须更新", new byte[]{1});
        SplashActivity splash = start();

        // The download service starts asynchronously, so the test waits for it before reading its
        // intent extras.
        TestEnv.waitFor(() -> shadowOf(splash).peekNextStartedService() != null);
        Intent service = shadowOf(splash).getNextStartedService();
        assertEquals(VersionUpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals(url, service.getStringExtra("url"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update_toast), ShadowToast.getTextOfLatestToast());
        // A forced update holds the splash, so no further activity is queued.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void optionalUpdateAsksThenGoesOn() {
        // When the update is not forced (false), the splash shows a dialog with the server's
        // description and waits for the user.
        OldRoutes.setAppVersion(server, 831, false, "修复若干问题", new byte[]{1});
        SplashActivity splash = start();

        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.tvUpdateDesc)).getText().toString());
        // Cancelling the dialog lets the launch go on to login and starts no download.
        dialog.findViewById(R.id.tvUpdateCancel).performClick();

        assertEquals(LoginActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedService());
    }

    @Test
    public void signedInWithoutUpdateGoesToTheTabs() {
        // The splash reads this static flag; with it set and no update offered, the launch opens
        // the tabs.
        LoginModule.LoginStatus = true;
        SplashActivity splash = start();

        assertEquals(MainActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void offlineIsToldAtOnce() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = start();

        // The offline toast appears during setup, so it can be checked without waiting.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_toast_msg), ShadowToast.getTextOfLatestToast());
        // the failed H5 check does not hold the splash: on to login
        assertEquals(LoginActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }
}
