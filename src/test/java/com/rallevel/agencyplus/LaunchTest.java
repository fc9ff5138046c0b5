/*
 * Robolectric tests of the launch path. Each test sets the version answers on the AppServer from
 * TestEnv, builds MainActivity from a launcher intent and lets it run until it starts the next
 * screen. It then checks that screen's intent, the unpacked bundle file and the versions stored in
 * PreferencesHelper. Together the tests cover the two version checks, whole and incremental bundle
 * downloads, failed or truncated downloads, a non-forced bundle update handed to
 * DownloadRNService, and the APK update dialogs through to an install intent.
 */
package com.rallevel.agencyplus;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.rallevel.agencyplus.bean.GeTuiJsonBean;
import com.rallevel.agencyplus.common.GlobeContext;
import com.rallevel.agencyplus.crash.ACUncaughtExceptionHandler;
import com.rallevel.agencyplus.files.DirType;
import com.rallevel.agencyplus.mvp.rn.RNActivity;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.service.rn.DownloadRNService;
import com.rallevel.agencyplus.service.syn.SynDataService;
import com.rallevel.agencyplus.versionupdate.activity.PermissionDialogActivity;
import com.rallevel.agencyplus.versionupdate.activity.ShowUpdateActivity;
import com.rallevel.agencyplus.versionupdate.core.VersionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.AppServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: application start, version checks, bundle and APK updates, then the RN host. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The Robolectric application for the running test; its shadow records the services and
     * activities that were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** Runs the launcher until it hands on to another screen, and returns that intent. */
    private static Intent runUntilNextScreen(Activity activity) {
        // Peeking leaves the queued intent in place, so the get that follows returns exactly the
        // intent the wait saw.
        TestEnv.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds a one-entry zip in memory. The tests pass "bundle/index.android.bundle" for whole
     * bundles and the bare file name for increments, and both are expected to end up at
     * bundleFile().
     */
    private static byte[] bundleZip(String entry, String js) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(js.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static File bundleFile() {
        return new File(GlobeContext.getDirectoryPath(DirType.bundle) + "/bundle/index.android.bundle");
    }

    @Test
    public void startChecksBothVersionsThenOpensTheHostWithThePushPayload() {
        AppServer server = TestEnv.server();
        // Application start-up must already have created the crash directory and installed the
        // crash handler, before any activity is built.
        assertTrue(new File(GlobeContext.getDirectoryPath(DirType.crash)).isDirectory());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ACUncaughtExceptionHandler);

        Intent launch = launcherIntent().putExtra("GeTuiJsonBean", "{\"title\":\"新客户\",\"bizId\":\"B1\"}");
        // setup runs create, start and resume, and SynDataService must already have been started
        // by then.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(SynDataService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Intent next = runUntilNextScreen(activity);
        assertEquals(RNActivity.class.getName(), next.getComponent().getClassName());
        // The payload passed as a JSON string under "GeTuiJsonBean" must reach RNActivity as a
        // deserialized object under "openContent".
        assertEquals("新客户", ((GeTuiJsonBean) next.getSerializableExtra("openContent")).getTitle());
        assertTrue(activity.isFinishing());
        // Both checks hit the same endpoint in order: first appType "Android" with versionNum 830,
        // then appType "RN_A".
        List<AppServer.Received> checks = server.requests("trade/common/appVersion/selectNewestAppVersion");
        assertEquals(2, checks.size());
        assertEquals("Android", checks.get(0).json().get("appType").getAsString());
        assertEquals(830, checks.get(0).json().get("versionNum").getAsInt());
        assertEquals("RN_A", checks.get(1).json().get("appType").getAsString());
        // no downloaded bundle yet: a whole bundle is asked for
        assertEquals(1, checks.get(1).json().get("wholeOrIncrement").getAsInt());
    }

    @Test
    public void forcedBundleUpdateDownloadsUnzipsAndIsUsedByTheHost() throws Exception {
        // Offers bundle 900 as forced (true), so the file and its version must already be in place
        // when RNActivity is started.
        TestEnv.server().setRnVersion("900", true, bundleZip("bundle/index.android.bundle", "/* 900 */"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcherIntent().putExtra("OtherData", "x=1")).setup().get();

        Intent next = runUntilNextScreen(activity);
        assertEquals(RNActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("x=1", next.getStringExtra("OtherData"));
        assertEquals("/* 900 */", new String(Files.readAllBytes(bundleFile().toPath()), StandardCharsets.UTF_8));
        assertEquals("900", PreferencesHelper.getInstance().getLocalRnFileVersion());
        // The tip text is left at its final progress state once the download completes.
        assertEquals("更新中...100%", ((TextView) activity.findViewById(R.id.tv_tip)).getText().toString());

        ReactNativeHost host = ((ReactApplication) app).getReactNativeHost();
        // getJSBundleFile is protected in ReactNativeHost, so reflection is needed to see which
        // file the host would load.
        Method bundleFile = ReactNativeHost.class.getDeclaredMethod("getJSBundleFile");
        bundleFile.setAccessible(true);
        assertEquals(bundleFile().getPath(), bundleFile.invoke(host));
        // Checked only after the host was asked for its bundle file; the file version above was
        // already 900 before that call.
        assertEquals("900", PreferencesHelper.getInstance().getLocalRnVersion());
    }

    @Test
    public void forcedIncrementUpdateUnzipsIntoTheBundleFolder() throws Exception {
        // The increment archive holds a bare file name. It is paired with a local bundle 831
        // already on disk, and after the update that file must hold version 832's content.
        TestEnv.server().addDownload("rn/increment-832.zip", bundleZip("index.android.bundle", "/* 832 */"));
        bundleFile().getParentFile().mkdirs();
        Files.write(bundleFile().toPath(), "/* 831 */".getBytes(StandardCharsets.UTF_8));
        PreferencesHelper.getInstance().setLocalRnFileVersion("831");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();

        assertEquals(RNActivity.class.getName(), runUntilNextScreen(activity).getComponent().getClassName());
        assertEquals("/* 832 */", new String(Files.readAllBytes(bundleFile().toPath()), StandardCharsets.UTF_8));
        assertEquals("832", PreferencesHelper.getInstance().getLocalRnFileVersion());
    }

    @Test
    public void failedOrBrokenBundleDownloadStillOpensTheHost() throws Exception {
        AppServer server = TestEnv.server();
        // First case: an empty archive, and then the version entry's file is pointed at a name no
        // download was added for.
        server.setRnVersion("901", true, new byte[0]);
        // Edits the server's JSON while holding the server's lock, since requests may be answered
        // on another thread.
        synchronized (server) {
            server.data().getAsJsonObject("versions").getAsJsonObject("sike/RN_A").addProperty("file", "gone.zip");
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();

        assertEquals(RNActivity.class.getName(), runUntilNextScreen(activity).getComponent().getClassName());
        assertFalse(bundleFile().exists());
        // No bundle file is left behind and the file version stays at 830.
        assertEquals("830", PreferencesHelper.getInstance().getLocalRnFileVersion());

        // a bundle cut short does not unzip
        server.setRnVersion("903", true, Arrays.copyOf(bundleZip("bundle/index.android.bundle", "/* 903 */"), 40));
        activity = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        assertEquals(RNActivity.class.getName(), runUntilNextScreen(activity).getComponent().getClassName());
        assertEquals("830", PreferencesHelper.getInstance().getLocalRnFileVersion());
    }

    @Test
    public void backgroundBundleUpdateRunsInDownloadRNService() throws Exception {
        // Not forced (false): the launcher moves on at once and hands version 902 to RNActivity
        // under "download_rn_version".
        TestEnv.server().setRnVersion("902", false, bundleZip("bundle/index.android.bundle", "/* 902 */"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();

        Intent next = runUntilNextScreen(activity);
        assertEquals("902", next.getStringExtra("download_rn_version"));
        // Building RNActivity is what queues DownloadRNService. Robolectric only records started
        // services, so the test creates and starts it by hand.
        Robolectric.buildActivity(RNActivity.class, next).setup();
        Intent service = TestEnv.nextService(DownloadRNService.class);
        assertTrue(service.hasExtra(DownloadRNService.IS_DIFF));
        Robolectric.buildService(DownloadRNService.class, service).create().startCommand(0, 1);
        // Waits for the stored file version instead of asserting right after startCommand, because
        // the bundle is not expected to be in place when startCommand returns.
        TestEnv.waitFor(() -> "902".equals(PreferencesHelper.getInstance().getLocalRnFileVersion()));
        assertEquals("/* 902 */", new String(Files.readAllBytes(bundleFile().toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void apkUpdateAsksDownloadsAndInstallsThroughTheFileProvider() throws Exception {
        byte[] apk = "apk-bytes".getBytes(StandardCharsets.UTF_8);
        TestEnv.server().setApkVersion(900, "4.11.0", false, "修复若干问题", apk);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();

        // Runs the VersionService that MainActivity queued by hand. That service must then start
        // ShowUpdateActivity.
        Robolectric.buildService(VersionService.class, TestEnv.nextService(VersionService.class)).create().startCommand(0, 1);
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowUpdateActivity.class.getName(), show.getComponent().getClassName());
        Robolectric.buildActivity(ShowUpdateActivity.class, show).setup();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestEnv.texts(dialog.getWindow().getDecorView()).contains("修复若干问题"));
        // Confirming the update dialog must lead to PermissionDialogActivity.
        dialog.findViewById(R.id.tv_confirm).performClick();

        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionDialogActivity.class.getName(), ask.getComponent().getClassName());
        Robolectric.buildActivity(PermissionDialogActivity.class, ask).setup();
        // The flow is expected to end with an AlertDialog, whose positive button must produce the
        // install intent.
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The install intent is recorded on MainActivity, not on the dialog activity.
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK must be exposed as a content URI under the app's FileProvider authority, and
        // reading it back must give the served bytes.
        assertEquals("com.rallevel.agencyplus.fileprovider", install.getData().getAuthority());
        try (java.io.InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }
}
