package com.rallevel.agencyplus.rn;

import android.net.Uri;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonElement;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.ali.ALiOSS;
import com.rallevel.agencyplus.mvp.web.RecordRean;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rn.common.CommonModule;
import com.rallevel.agencyplus.rn.image.UploadModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** UploadModule: each method's files end up in the object store and JS gets where. */
@RunWith(RobolectricTestRunner.class)
public class UploadModuleTest {

    private UploadModule module;

    @Before
    public void setUp() throws Exception {
        // start must run before each test. It loads the system configs that the upload clients
        // read, and module needs the current React context it creates.
        RnHost.start();
        module = RnHost.module(UploadModule.class);
    }

    private static ReadableArray call(Consumer<Promise> method) {
        // Slot 0 receives the resolved value and slot 1 the rejection. A call that rejects never
        // fills slot 0, so this helper suits only calls expected to resolve; rejected covers the
        // other case.
        Object[] result = new Object[2];
        method.accept(RnHost.promise(result));
        TestEnv.waitFor(() -> result[0] != null);
        return (ReadableArray) result[0];
    }

    private static String config(String code) {
        // Reads a config value loaded at start, such as a bucket host. A code missing from the map
        // makes get return null and getValue throw NullPointerException.
        return PreferencesHelper.getInstance().getSystemConfigs().get(code).getValue();
    }

    private static byte[] bytes(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    @Test
    public void twoImagesGiveTwoObjects() throws Exception {
        File a = Media.png("a.png", 0xffcc0000);
        File b = Media.png("b.png", 0xff0000cc);
        byte[] bytesA = bytes(a);
        byte[] bytesB = bytes(b);
        // Several files go in one comma-joined string of file URIs. The resolved array has one map
        // per file, in the same order, as the two fetches check.
        ReadableArray urls = call(p -> module.upload(Uri.fromFile(a) + "," + Uri.fromFile(b), p));
        assertEquals(2, urls.size());
        assertArrayEquals(bytesA, RnHost.fetch(urls.getMap(0).getString("url")));
        assertArrayEquals(bytesB, RnHost.fetch(urls.getMap(1).getString("url")));
        // small images are sent as they are, and the user's own files stay
        assertTrue(a.exists() && b.exists());
    }

    /** uploadFront gives object keys in ALI_BUCKET_NAME, uploadFrontOtherAliOSS in ALI_BUCKET_NAME_SZAGENCY. */
    @Test
    public void frontUploadsGiveKeysInTheirBuckets() throws Exception {
        File a = Media.png("front.png", 0xff00aa00);
        byte[] bytesA = bytes(a);
        // For uploadFront, url holds only the object key, so the fetch joins it to the configured
        // ALI_OSS_URL host.
        ReadableMap front = call(p -> module.uploadFront(Uri.fromFile(a).toString(), p)).getMap(0);
        assertEquals("http://sike-app." + config("ALI_OSS_URL"), front.getString("alifrontadress"));
        assertArrayEquals(bytesA, RnHost.fetch("https://" + config("ALI_OSS_URL") + "/" + front.getString("url")));

        File b = Media.png("other.png", 0xffaa00aa);
        byte[] bytesB = bytes(b);
        ReadableMap other = call(p -> module.uploadFrontOtherAliOSS(Uri.fromFile(b).toString(), p)).getMap(0);
        // The second bucket reports its own prefix on the szagency host. Its key is fetched from
        // that host, not from the default one.
        assertEquals("http://sike-agency." + config("szagency.ALI_OSS_URL"), other.getString("alifrontadress"));
        assertArrayEquals(bytesB, RnHost.fetch("https://" + config("szagency.ALI_OSS_URL") + "/" + other.getString("url")));
    }

    /** CommonModule's uploads: the file as it is, and a smaller copy of a watermark image. */
    @Test
    public void commonModuleUploadsGoToTheStore() throws Exception {
        CommonModule common = RnHost.module(CommonModule.class);
        File a = Media.png("common.png", 0xff336699);
        byte[] bytesA = bytes(a);
        Object[] file = new Object[2];
        // CommonModule takes a plain file path instead of a URI, and resolves a single map whose
        // imageUrl is the full object URL.
        common.uploadFile(a.getPath(), RnHost.promise(file));
        TestEnv.waitFor(() -> file[0] != null);
        assertArrayEquals(bytesA, RnHost.fetch(((ReadableMap) file[0]).getString("imageUrl")));

        Object[] watermark = new Object[2];
        common.uploadWatermarkImage(a.getPath(), RnHost.promise(watermark));
        TestEnv.waitFor(() -> watermark[0] != null);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(RnHost.fetch(((ReadableMap) watermark[0]).getString("imageUrl"))));
        // The smaller watermark copy is checked by width only: the stored image must be 64 pixels
        // wide.
        assertEquals(64, image.getWidth());
    }

    /** The folder a caller sets is used for its upload only; the next upload goes to the default folder. */
    @Test
    public void callerFolderIsUsedForItsUpload() throws Exception {
        File a = Media.png("doc.png", 0xff123456);
        WritableMap params = Arguments.createMap();
        // For uploadOtheFile, the key named fileName carries the target folder, not a file name.
        params.putString("fileName", "docs/");
        params.putString("uri", Uri.fromFile(a).toString());
        String url = call(p -> module.uploadOtheFile(params, p)).getMap(0).getString("url");
        // The key is the caller's folder plus a 36-character UUID and the source extension, served
        // by the local server on its port.
        assertTrue(url, url.matches("https://localhost:\\d+/docs/[-0-9a-f]{36}\\.png"));

        File b = Media.png("plain.png", 0xff654321);
        String next = call(p -> module.upload(Uri.fromFile(b).toString(), p)).getMap(0).getString("url");
        // The default folder scrm/common/ here shows that docs/ from the previous call was not
        // kept on the module.
        assertTrue(next, next.contains("/scrm/common/"));
    }

    @Test
    public void uploadVideoAndUploadFileKeepNameBucketAndDir() throws Exception {
        File video = Media.video("visit.mp4", 0xff336699);
        WritableMap params = Arguments.createMap();
        params.putString("folderName", "video/");
        params.putString("fileName", "visit.mp4");
        params.putString("uri", "file://" + video.getAbsolutePath());
        ReadableMap uploaded = call(p -> module.uploadVideo(params, p)).getMap(0);
        assertEquals("visit.mp4", uploaded.getString("fileName"));
        assertTrue(uploaded.getString("url").contains("/video/"));
        assertArrayEquals(bytes(video), RnHost.fetch(uploaded.getString("url")));

        File doc = new File(video.getParentFile(), "notes.txt");
        // Non-ASCII UTF-8 text checks that a non-image file arrives byte for byte.
        Files.write(doc.toPath(), "回访记录".getBytes(StandardCharsets.UTF_8));
        WritableMap options = Arguments.createMap();
        options.putString("name", "notes.txt");
        options.putBoolean("compress", false);
        // bucketName selects the agency bucket, so the returned URL must start with that bucket's
        // configured host followed by dir.
        options.putString("bucketName", "sike-agency");
        options.putString("dir", "contract/");
        String url = call(p -> module.uploadFile(Uri.fromFile(doc).toString(), options, p)).getMap(0).getString("url");
        assertTrue(url, url.startsWith("https://" + config("szagency.ALI_OSS_URL") + "/contract/"));
        assertArrayEquals(bytes(doc), RnHost.fetch(url));
    }

    /** An entry that cannot be read is skipped with a toast; the readable one goes up. */
    @Test
    public void uploadFileSkipsAnUnreadableEntry() throws Exception {
        File picture = Media.png("red-white.png", 0xffcc0000);
        // A sibling file that is never written, so its entry cannot be read.
        String gone = Uri.fromFile(new File(picture.getParentFile(), "gone.png")).toString();
        WritableMap options = Arguments.createMap();
        options.putString("bucketName", "sike-app");
        options.putString("dir", "contract/");
        ReadableArray urls = call(p -> module.uploadFile(gone + "," + Uri.fromFile(picture), options, p));
        // The unreadable entry yields a toast, but the call still resolves with an array holding
        // only the readable file.
        assertEquals("无法访问文件路径，请选择其他文件", ShadowToast.getTextOfLatestToast());
        assertEquals(1, urls.size());
        assertArrayEquals(bytes(picture), RnHost.fetch(urls.getMap(0).getString("url")));
    }

    /** uploadVideoNew: the first frame goes up as the cover, then the video. */
    @Test
    public void uploadVideoNewSendsCoverThenVideo() throws Exception {
        File video = Media.video("tour.mp4", 0xffff8000);
        WritableMap params = Arguments.createMap();
        params.putString("folderName", "video/");
        params.putString("imgFolderName", "cover/");
        params.putString("fileName", "tour.mp4");
        params.putString("uri", "file://" + video.getAbsolutePath());
        ReadableMap uploaded = call(p -> module.uploadVideoNew(params, p)).getMap(0);
        assertEquals("tour.mp4", uploaded.getString("fileName"));
        assertTrue(uploaded.getString("url").contains("/video/"));
        assertArrayEquals(bytes(video), RnHost.fetch(uploaded.getString("url")));
        assertTrue(uploaded.getString("imageUrl").contains("/cover/"));
        BufferedImage cover = ImageIO.read(new ByteArrayInputStream(RnHost.fetch(uploaded.getString("imageUrl"))));
        // A 32-pixel-wide cover whose pixel at (4, 4) has the video's fill colour shows the first
        // frame was captured, not some other image.
        assertEquals(32, cover.getWidth());
        assertEquals(0xffff8000, cover.getRGB(4, 4));
    }

    /** Without compression uploadAliOSSURL too puts the file into the second bucket, where its URL finds it. */
    @Test
    @SuppressWarnings("unchecked")
    public void secondBucketUploadWithoutCompression() throws Exception {
        File a = Media.png("agency.png", 0xff8800aa);
        Object[] urls = new Object[1];
        // initOSS2 builds the second-bucket client asynchronously. The upload can start only in
        // callBack, and the test waits until one of the callbacks fills urls[0].
        ALiOSS.getInstance().initOSS2(RnHost.context().getCurrentActivity(), new ALiOSS.Init2CallBack() {
            @Override
            public void callBack() {
                ALiOSS.getInstance().resetNumber();
                ALiOSS.getInstance().uploadAliOSSURL(Collections.singletonList(a.getPath()), false, false, new ALiOSS.ListCallback() {
                    @Override
                    public void onSuccess(List<String> list, List<String> paths) {
                        urls[0] = list;
                    }

                    @Override
                    public void onSuccessBean(List<RecordRean> list, List<String> paths) {
                    }

                    @Override
                    public void onFailure() {
                        // A failure stores a string. waitFor then returns, and the cast to List
                        // below throws, so the test fails instead of hanging.
                        urls[0] = "failed";
                    }
                });
            }

            @Override
            public void onFailure() {
                urls[0] = "no client";
            }
        });
        TestEnv.waitFor(() -> urls[0] != null);
        assertArrayEquals(bytes(a), RnHost.fetch(((List<String>) urls[0]).get(0)));
    }

    private static String rejected(Consumer<Promise> method) {
        // Unlike call, this waits on slot 1 and reads the rejection map's message.
        Object[] result = new Object[2];
        method.accept(RnHost.promise(result));
        TestEnv.waitFor(() -> result[1] != null);
        return ((ReadableMap) result[1]).getString("message");
    }

    /** A failed upload rejects: a file that is not there, credentials the server refuses, no system configs yet. */
    @Test
    public void failedUploadsReject() throws Exception {
        // Nothing is written to this path, so every method below meets a missing file.
        File gone = new File(RnHost.context().getCacheDir(), "gone.png");
        String uri = Uri.fromFile(gone).toString();
        WritableMap video = Arguments.createMap();
        video.putString("folderName", "video/");
        video.putString("imgFolderName", "cover/");
        video.putString("fileName", "gone.mp4");
        video.putString("uri", uri);
        WritableMap other = Arguments.createMap();
        other.putString("fileName", "docs/");
        other.putString("uri", uri);
        // All six UploadModule methods reject with the same message for a missing file.
        assertEquals("上传失败", rejected(p -> module.uploadVideoNew(video, p)));
        assertEquals("上传失败", rejected(p -> module.uploadVideo(video, p)));
        assertEquals("上传失败", rejected(p -> module.upload(uri, p)));
        assertEquals("上传失败", rejected(p -> module.uploadFront(uri, p)));
        assertEquals("上传失败", rejected(p -> module.uploadFrontOtherAliOSS(uri, p)));
        assertEquals("上传失败", rejected(p -> module.uploadOtheFile(other, p)));

        CommonModule common = RnHost.module(CommonModule.class);
        // CommonModule rejects with a message of its own for both of its uploads.
        assertEquals("图片上传失败，请稍后重试", rejected(p -> common.uploadFile(gone.getPath(), p)));
        assertEquals("图片上传失败，请稍后重试", rejected(p -> common.uploadWatermarkImage(gone.getPath(), p)));

        // credentials the server refuses: a bucket it does not grant, and the agency bucket once it no longer does
        WritableMap none = Arguments.createMap();
        none.putString("bucketName", "sike-none");
        File a = Media.png("kept.png", 0xff224466);
        assertEquals("上传失败", rejected(p -> module.uploadFile(Uri.fromFile(a).toString(), none, p)));
        // Rewrites the server's config entries whose value is sike-agency. After this, the next
        // uploadFrontOtherAliOSS call is expected to be refused and to reject.
        for (JsonElement c : TestEnv.server().data().getAsJsonArray("configs")) {
            if ("sike-agency".equals(c.getAsJsonObject().get("value").getAsString())) {
                c.getAsJsonObject().addProperty("value", "sike-retired");
            }
        }
        assertEquals("上传失败", rejected(p -> module.uploadFrontOtherAliOSS(Uri.fromFile(a).toString(), p)));

        // before the system configs are loaded, an upload to the default bucket rejects
        PreferencesHelper.getInstance().setSystemConfigs(null);
        assertEquals("阿里云初始化失败，请重启应用再试", rejected(p -> module.uploadFile(uri, Arguments.createMap(), p)));
    }

    /** Empty entries of the list are skipped: nothing to upload resolves an empty list. */
    @Test
    public void emptyListResolvesEmpty() {
        // ",," splits into empty entries only. Each one is skipped, so the call resolves an empty
        // array instead of rejecting.
        assertEquals(0, call(p -> module.upload(",,", p)).size());
    }
}
