/*
 * Drives WeShopModule through Robolectric the way the React Native screen's JavaScript calls it.
 * It also covers DouYinEntryActivity, which reports sign-in responses back as the
 * WESHOP_DOUYIN_AUTH_EVENT. Each test gets a fresh host activity and module from setUp, calls a
 * bridge method, and reads the outcome from whatever that call produces: a promise or callback
 * value, the latest toast or dialog, a started intent, the local test server's request log, or an
 * emitted event. Much of that work is posted to the main looper, so the helpers idle it before
 * reading toasts or events. No sharing app is installed by default, so most share paths end in an
 * install toast.
 */
package com.rallevel.agencyplus.rn;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.douyinapi.DouYinEntryActivity;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rn.weshop.WeShopModule;
import com.rallevel.filepicker.FilePickerActivity;
import com.rallevel.filepicker.bean.EssFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import server.AppServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeShopModule (and DouYinEntryActivity, which answers for it) as JS calls it on the RN screen. */
@RunWith(RobolectricTestRunner.class)
public class WeShopModuleTest {

    /**
     * Rebuilt in setUp before every test, together with the module, so no started intent or open
     * dialog carries over from an earlier test.
     */
    private Activity activity;
    private WeShopModule shop;

    @Before
    public void setUp() throws Exception {
        activity = RnHost.start();
        shop = RnHost.module(WeShopModule.class);
    }

    /**
     * Idles first so a toast posted from background work has landed. It then clears the shadow, so
     * the next call sees only newer toasts; null means none was shown since the last reset.
     */
    private static String toast() {
        TestEnv.idle(0);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /**
     * Idles first so an event emitted from posted work is already recorded when
     * JumpModuleTest.lastEvent reads it.
     */
    private static Object lastEvent(String name) {
        TestEnv.idle(0);
        return JumpModuleTest.lastEvent(name);
    }

    @Test
    public void loadingToastFileSizeAndVersion() throws Exception {
        shop.showLoading();
        TestEnv.idle(0);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shop.hideLoading();
        TestEnv.idle(100);
        // hideLoading does not dismiss at once: the dialog still shows after idling 100 and is
        // gone only after a further 250, so a shorter wait here would fail.
        assertTrue(loading.isShowing());
        TestEnv.idle(250);
        assertFalse(loading.isShowing());

        shop.toast("已保存");
        assertEquals("已保存", toast());

        File file = new File(activity.getCacheDir(), "a.txt");
        Files.write(file.toPath(), "12345".getBytes(StandardCharsets.UTF_8));
        // getFileSize resolves the size as a string, so the five bytes written above give "5". Its
        // checked exception is rethrown as an AssertionError because the lambda cannot throw it.
        assertEquals("5", ((Map<?, ?>) Js.result(p -> {
            try {
                shop.getFileSize("file://" + file.getPath(), p);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        })).get("size"));

        Map<?, ?> version = (Map<?, ?>) Js.result(shop::getNativeVersion);
        assertEquals("4.10.4", version.get("versionName"));
        assertEquals(830, ((Number) version.get("versionCode")).intValue());
    }

    @Test
    public void callDialsOnceAllowed() {
        // With CALL_PHONE granted, call starts ACTION_CALL directly, with the number behind a tel:
        // scheme, and shows no dialog first.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shop.call("13800000000");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
    }

    @Test
    public void sharesNeedTheirApps() throws Exception {
        for (String method : new String[]{"shareImageToWeChat", "shareImageToWeChatMoments"}) {
            JumpModuleTest.call(shop, method, "file:///sdcard/poster.png");
            assertEquals("请安装微信", toast());
        }
        // The URL variants take a remote image address instead of a local file, yet still stop at
        // the same install check.
        JumpModuleTest.call(shop, "shareImageUrlToWeChat", "https://img.example/1.png");
        assertEquals("请安装微信", toast());
        JumpModuleTest.call(shop, "shareImageUrlToWeChatMoments", "https://img.example/1.png");
        assertEquals("请安装微信", toast());
        JumpModuleTest.call(shop, "openWeChatApp");
        assertEquals("请安装微信", toast());
        shop.shareWithWechatSession(Js.map("shareTitle", "新盘", "shareUrl", "https://h5.example/a"));
        assertEquals("请安装微信", toast());
        shop.shareWithWechatTimeline(Js.map("shareTitle", "新盘", "shareUrl", "https://h5.example/a"));
        assertEquals("请安装微信", toast());
        // The two QQ-based shares answer with their own install toast, distinct from the one for
        // the WeChat methods.
        shop.shareWithQQ(Js.map("shareTitle", "新盘", "shareUrl", "https://h5.example/a"));
        assertEquals("请安装QQ", toast());
        shop.shareWithQZone(Js.map("shareTitle", "新盘", "shareUrl", "https://h5.example/a"));
        assertEquals("请安装QQ", toast());

        // WeWork: not configured (no agentId), then not installed
        shop.shareWithWeWorkSession(Js.map("shareTitle", "新盘", "shareUrl", "https://h5.example/a"));
        assertEquals("请在后台添加企业微信分享配置", toast());
        shop.shareWithWeWorkSession(Js.map("shareTitle", "新盘", "shareUrl", "https://h5.example/a",
                "agentId", "1000002", "corpId", "ww1", "schema", "wwauth1", "secret", "s"));
        assertEquals("请安装企业微信", toast());
        // shareImageToWeWork with the same full configuration raises no toast at all, unlike
        // shareWithWeWorkSession, so toast() returns null.
        JumpModuleTest.call(shop, "shareImageToWeWork", Js.map("imagePath", "/sdcard/poster.png",
                "agentId", "1000002", "corpId", "ww1", "schema", "wwauth1", "secret", "s"));
        assertNull(toast());
    }

    @Test
    public void miniProgramsNeedWeChatOrWeWork() throws Exception {
        shop.openWeChat(Js.map("shopId", "S1", "userName", "gh_1"));
        assertEquals("请安装微信", toast());
        shop.openWeChatPath(Js.map("path", "pages/a", "userName", "gh_1"));
        assertEquals("请安装微信", toast());
        shop.shareWXMiniProgram(Js.map("title", "t", "description", "d", "url", "u", "imageUrl", "i",
                "path", "p", "userName", "gh_1"));
        assertEquals("请安装微信", toast());
        shop.shareWXMiniProgramByPath(Js.map("title", "t", "description", "d", "url", "u",
                "imagePath", "file:///sdcard/a.png", "path", "p", "userName", "gh_1"));
        assertEquals("请安装微信", toast());

        // With only a title, the configuration check fails first and nothing is downloaded.
        shop.shareMiniProgramToWW(Js.map("title", "t"));
        assertEquals("请在后台添加企业微信分享配置", toast());
        // The card image is served by the local test server so the module's image load can finish.
        // The install toast comes only after that load, hence the wait below.
        String image = TestEnv.server().addDownload("card.png", Files.readAllBytes(Media.png("card.png", 0xff00cc00).toPath()));
        shop.shareMiniProgramToWW(Js.map("agentId", "1000002", "corpId", "ww1", "schema", "wwauth1", "secret", "s",
                "title", "t", "imageUrl", image, "userName", "gh_1", "path", "p"));
        TestEnv.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请安装企业微信", toast());

        // with WeWork installed the card is sent; the bitmap Glide loaded for it stays Glide's, to pool once released
        PackageInfo wework = new PackageInfo();
        wework.packageName = "com.tencent.wework";
        // Registering this package makes the install check pass; the share then goes on and logs
        // under the WWAPI tag, the only signal waited for.
        shadowOf(activity.getPackageManager()).installPackage(wework);
        shop.shareMiniProgramToWW(Js.map("agentId", "1000002", "corpId", "ww1", "schema", "wwauth1", "secret", "s",
                "title", "t", "imageUrl", image, "userName", "gh_1", "path", "p"));
        TestEnv.waitFor(() -> !ShadowLog.getLogsForTag("WWAPI").isEmpty());
        Glide.with(activity).onDestroy();
        Glide.get(activity).clearMemory();
    }

    /** What JS passes to an upload: the files, the folder and the store's STS answer for the bucket. */
    private static WritableMap upload(String folderKey, String folder, String uris) throws Exception {
        // RnHost.sts gives the bucket's STS JSON. Its OssUrl field is copied out as aliYunHost,
        // and the whole object goes back in as the initParams string; these are the keys the
        // upload methods read.
        JsonObject sts = new JsonParser().parse(RnHost.sts("sike-app")).getAsJsonObject();
        return Js.map(folderKey, folder, "uri", uris, "initParams", sts.toString(), "bucketName", "sike-app",
                "aliYunHost", sts.get("OssUrl").getAsString());
    }

    /**
     * Gives the four upload methods, which share a (ReadableMap, Promise) shape, one type, so they
     * can be passed as method references and looped over.
     */
    interface Upload {
        void call(ReadableMap fileData, Promise promise);
    }

    /** Runs an upload as JS does and gives what it resolved, as plain Java. */
    private static Object uploaded(Upload upload, ReadableMap fileData) {
        Object value = Js.result(p -> upload.call(fileData, p));
        // Array results become a plain list so tests can cast them to a List of Map; other results
        // pass through unchanged.
        return value instanceof ReadableArray ? ((ReadableArray) value).toArrayList() : value;
    }

    private static String uri(File file) {
        return Uri.fromFile(file).toString();
    }

    private static String tip() {
        // Reads the progress text of the latest dialog's tv_tip view after the upload has
        // resolved, so it shows the final state.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void uploadsGoToTheStore() throws Exception {
        File a = Media.png("a.png", 0xffcc0000);
        File b = Media.png("b.png", 0xff0000cc);
        // empty entries of the list are passed over
        List<Map<String, Object>> images = (List<Map<String, Object>>) uploaded(shop::uploadImage, upload("folderName", "shop/goods/", uri(a) + ",," + uri(b)));
        assertEquals(2, images.size());
        for (Map<String, Object> image : images) {
            String url = (String) image.get("url");
            assertTrue(url, url.contains("/shop/goods/"));
            // Fetching each URL back and decoding it as an image shows the bytes reached the
            // store, not merely that an address came back.
            assertNotNull(ImageIO.read(new ByteArrayInputStream(RnHost.fetch(url))));
        }
        // a small image is sent as it is, and the user's own file stays
        assertTrue(a.exists() && b.exists());

        // uploadOtherFile reads its folder from fileName rather than folderName.
        List<Map<String, Object>> other = (List<Map<String, Object>>) uploaded(shop::uploadOtherFile, upload("fileName", "shop/other/", uri(Media.png("c.png", 0xff00cc00))));
        assertTrue(((String) other.get(0).get("url")).contains("/shop/other/"));

        File video = Media.video("v.mp4", 0xff3080ff);
        File d = Media.png("d.png", 0xffcc00cc);
        // uploadVideo resolves a single map carrying videoUrl, not a list, and the stored bytes
        // must equal the file byte for byte.
        Map<String, Object> uploaded = (Map<String, Object>) uploaded(shop::uploadVideo, upload("folderName", "shop/video/", uri(video)));
        assertArrayEquals(Files.readAllBytes(video.toPath()), RnHost.fetch((String) uploaded.get("videoUrl")));
        assertEquals("上传中100%", tip());

        // uploadFile keeps input order, image first and video second. Its tip puts the count of
        // files over the total, 2/2, on a line above the percent.
        List<Map<String, Object>> files = (List<Map<String, Object>>) uploaded(shop::uploadFile, upload("folderName", "shop/file/", uri(d) + "," + uri(video)));
        assertArrayEquals(Files.readAllBytes(d.toPath()), RnHost.fetch((String) files.get(0).get("url")));
        assertArrayEquals(Files.readAllBytes(video.toPath()), RnHost.fetch((String) files.get(1).get("url")));
        assertEquals("2/2\n上传中100%", tip());

        // any file: the picker, then the picked files go up and come back through the callback
        Object[] picked = new Object[1];
        // The result comes back through the callback, not a promise, and only after the picked
        // files are uploaded.
        shop.uploadAnyFile(Js.map("maxFileCount", 3, "fileTypes", "pdf,png", "bucketName", "sike-app", "dir", "shop/any/"),
                args -> picked[0] = ((ReadableArray) args[0]).toArrayList());
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FilePickerActivity.class.getName(), picker.getComponent().getClassName());
        File pdf = new File(activity.getCacheDir(), "price.pdf");
        Files.write(pdf.toPath(), "%PDF-1".getBytes(StandardCharsets.UTF_8));
        // The picker answers with an extra_result_selection list of EssFile; here it is one
        // six-byte PDF, whose name, folder and content are then checked.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("extra_result_selection", new ArrayList<>(Arrays.asList(new EssFile(pdf)))));
        TestEnv.waitFor(() -> picked[0] != null);
        Map<String, Object> file = ((List<Map<String, Object>>) picked[0]).get(0);
        assertEquals("price.pdf", file.get("name"));
        assertTrue((String) file.get("url"), ((String) file.get("url")).contains("/shop/any/"));
        assertEquals("%PDF-1", new String(RnHost.fetch((String) file.get("url")), StandardCharsets.UTF_8));
        // uploadAnyFile's tip puts the file count in parentheses after the percent, unlike
        // uploadFile.
        assertEquals("上传中100%(1/1)", tip());
    }

    /** A file that is not there: each upload rejects. */
    @Test
    public void failedUploadsReject() throws Exception {
        // Nothing is ever written at this path, so every upload fails on reading it.
        String gone = uri(new File(activity.getCacheDir(), "gone.png"));
        WritableMap fileData = upload("folderName", "shop/gone/", gone);
        // Both folder keys are set so each of the four methods finds the key it reads: folderName
        // for three of them, fileName for uploadOtherFile.
        fileData.putString("fileName", "shop/gone/");
        Upload[] uploads = {shop::uploadImage, shop::uploadOtherFile, shop::uploadVideo, shop::uploadFile};
        for (Upload upload : uploads) {
            Js.Result result = new Js.Result();
            upload.call(fileData, result.promise);
            assertEquals("上传失败", result.rejected());
        }
    }

    @Test
    public void contactPickerResolvesNameAndNumber() {
        Js.Result refused = new Js.Result();
        shop.getContactInfo(refused.promise);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Declining the explanation dialog rejects the promise without opening the contact picker.
        assertEquals("获取联系人权限失败", refused.rejected());

        // The test provider serves contact 5, and picking it resolves its name and number joined
        // by a hyphen.
        Robolectric.setupContentProvider(ContactModuleTest.Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Js.Result result = new Js.Result();
        shop.getContactInfo(result.promise);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "5")));
        assertEquals("张三-13800000002", result.get());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void dateTimePickerResolvesTheTime() {
        Js.Result result = new Js.Result();
        // date is epoch milliseconds as a string. Submitting without moving the wheels resolves
        // that same value under time.
        shop.pickDateTime(Js.map("title", "到访时间", "date", "1700000000000", "type", 5), result.promise);
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_submit).performClick();
        assertEquals("1700000000000", ((Map<String, Object>) result.get()).get("time"));
    }

    @Test
    public void posterShareSheets() {
        Js.Result shown = new Js.Result();
        // openShareDailog resolves true once its sheet shows; with only a poster path it hides the
        // moments and work-chat rows.
        shop.openShareDailog("file:///sdcard/poster.jpg", shown.promise);
        assertEquals(true, shown.get());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(View.GONE, sheet.findViewById(R.id.share_moments).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.share_wework).getVisibility());

        // openShareDailog2 with agentId, corpId and schema shows the work-chat row. Tapping that
        // row closes the sheet before the install check toasts.
        shop.openShareDailog2(Js.map("posterUrl", "file:///sdcard/poster.jpg", "agentId", "1000002",
                "corpId", "ww1", "schema", "wwauth1"));
        Dialog withWeWork = ShadowDialog.getLatestDialog();
        withWeWork.findViewById(R.id.share_wework).performClick();
        assertFalse(withWeWork.isShowing());
        assertEquals("请安装企业微信", toast());
    }

    @Test
    public void userInfoAndWdToken() throws Exception {
        Js.Result none = new Js.Result();
        shop.getUserInfo(none.promise);
        // With no user stored, getUserInfo rejects instead of resolving an empty map.
        assertEquals("登录信息为空", none.rejected());
        UserBean user = new UserBean();
        user.setUserId(7);
        user.setUserName("demo");
        PreferencesHelper.getInstance().setUserBean(user);
        // userId comes back as a string, "7" from int 7, and roleIds as an empty list when the
        // user has none set.
        Map<?, ?> info = (Map<?, ?>) Js.result(shop::getUserInfo);
        assertEquals("demo", info.get("userName"));
        assertEquals("7", info.get("userId"));
        assertEquals(new ArrayList<>(), info.get("roleIds"));

        // the RN web view then sends it as the WdToken cookie of the page it loads
        shop.saveWdToken("wd-1");
        // The web view, tag 31, is created and loaded after the token is saved, so the load sees
        // it.
        View web = RnHost.createView("RNWebView", 31, activity);
        WritableArray load = Arguments.createArray();
        load.pushMap(Js.map("url", "https://h5.example/shop.html"));
        RnHost.command("RNWebView", web, "load", load);
        assertTrue(CookieManager.getInstance().getCookie("https://h5.example").contains("WdToken=wd-1"));
    }

    @Test
    public void permissionRequestsAnswerTheCallback() {
        Object[] storage = new Object[1];
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shop.requestStoragePermission(args -> storage[0] = Arrays.asList(args));
        // Granted permissions answer the callback at once with a single true.
        assertEquals(Arrays.asList(true), storage[0]);

        Object[] location = new Object[1];
        shop.requestLocationPermission(args -> location[0] = Arrays.asList(args));
        // Location was never granted, so an explanation dialog appears. Declining it answers false
        // followed by a message.
        AlertDialog why = (AlertDialog) ShadowDialog.getLatestDialog();
        why.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestEnv.idle(0);
        assertEquals(Arrays.asList(false, "获取定位权限失败"), location[0]);
    }

    @Test
    public void previewFileDownloadsOnceIntoDownloadsThenOpensIt() throws Exception {
        // The download into Downloads needs mounted external storage and both storage permissions.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppServer server = TestEnv.server();
        String url = server.addDownload("price.pdf", "%PDF-1".getBytes(StandardCharsets.UTF_8));
        shop.previewFile(Js.map("url", url, "name", "price.pdf"));
        // The download runs off the main thread, so the test waits until the view intent has been
        // started.
        TestEnv.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "price.pdf");
        assertEquals("%PDF-1", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        // The second call finds the saved file and opens it again; the server still logs one
        // request, so nothing is fetched twice.
        shop.previewFile(Js.map("url", url, "name", "price.pdf"));
        TestEnv.idle(0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(1, server.requests("download/price.pdf").size());

        // a name that climbs out of Downloads is refused: nothing is fetched or opened
        shop.previewFile(Js.map("url", url, "name", "../price.pdf"));
        // Idles longer so any posted download or start would have run before the checks.
        TestEnv.idle(200);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, server.requests("download/price.pdf").size());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void signInsAnswerAsWithoutTheApps() {
        // Douyin not installed: its authorize screen cannot be opened, nothing happens
        shop.douyinAuth(Js.map());
        TestEnv.idle(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(lastEvent("WESHOP_DOUYIN_AUTH_EVENT"));

        // kuaishouAuth reports through the same event even when it fails: an empty code, type "24"
        // and a non-empty error.
        shop.kuaishouAuth(Js.map());
        TestEnv.waitFor(() -> lastEvent("WESHOP_DOUYIN_AUTH_EVENT") != null);
        Map<String, Object> kwai = (Map<String, Object>) lastEvent("WESHOP_DOUYIN_AUTH_EVENT");
        assertEquals("", kwai.get("code"));
        assertEquals("24", kwai.get("type"));
        assertTrue(((String) kwai.get("error")).length() > 0);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void douyinEntryTurnsTheResponseIntoTheEvent() {
        // KEY_TYPE 2 with error code 0 and an auth code is a granted response; the activity emits
        // that code with type "19" and finishes itself.
        Intent granted = new Intent(activity, DouYinEntryActivity.class)
                .putExtra(DouYinOpenApi.KEY_TYPE, 2).putExtra(DouYinOpenApi.KEY_ERROR_CODE, 0)
                .putExtra(DouYinOpenApi.KEY_AUTH_CODE, "code-1");
        Activity entry = Robolectric.buildActivity(DouYinEntryActivity.class, granted).setup().get();
        Map<String, Object> event = (Map<String, Object>) lastEvent("WESHOP_DOUYIN_AUTH_EVENT");
        assertEquals("code-1", event.get("code"));
        assertEquals("19", event.get("type"));
        assertTrue(entry.isFinishing());

        // Error code -2 yields an empty code with the cancel message as error.
        Intent cancelled = new Intent(activity, DouYinEntryActivity.class)
                .putExtra(DouYinOpenApi.KEY_TYPE, 2).putExtra(DouYinOpenApi.KEY_ERROR_CODE, -2);
        Robolectric.buildActivity(DouYinEntryActivity.class, cancelled).setup();
        event = (Map<String, Object>) lastEvent("WESHOP_DOUYIN_AUTH_EVENT");
        assertEquals("", event.get("code"));
        assertEquals("取消授权", event.get("error"));

        // An intent carrying no response extras only raises a toast.
        Robolectric.buildActivity(DouYinEntryActivity.class, new Intent(activity, DouYinEntryActivity.class)).setup();
        assertEquals("Intent出错", toast());
    }

    @Test
    public void navigationBar() {
        // The bar is hidden first; getNavBarHeight must still answer with an Integer afterwards.
        shop.setNavBarVisibility(false);
        Object[] height = new Object[1];
        shop.getNavBarHeight(args -> height[0] = args[0]);
        assertTrue(height[0] instanceof Integer);
    }

    @Test
    public void uploadProgressPercentIsExact() throws Exception {
        // getPercent is private, so it is reached by reflection. 2 of 3 gives "67%", showing the
        // percent is rounded rather than cut down to 66.
        Method percent = WeShopModule.class.getDeclaredMethod("getPercent", long.class, long.class);
        percent.setAccessible(true);
        assertEquals("29%", percent.invoke(shop, 29L, 100L));
        assertEquals("67%", percent.invoke(shop, 2L, 3L));
    }
}
