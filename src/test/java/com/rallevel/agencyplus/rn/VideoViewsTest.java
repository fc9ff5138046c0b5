package com.rallevel.agencyplus.rn;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "VideoUploadView" (cover frame, then the video, with events), "RNVideoImage" and "RCTMyView". */
@RunWith(RobolectricTestRunner.class)
public class VideoViewsTest {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Each test gets a freshly started host screen, which show uses as the parent of every
        // view.
        host = RnHost.start();
    }

    /** The view as RN shows it: in the host screen. */
    private <V extends View> V show(String manager, int tag) {
        // Adding the view to the content view attaches it to a window, as RN does, before any prop
        // or command reaches it.
        V view = RnHost.createView(manager, tag, host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(view);
        return view;
    }

    private static WritableArray uploadArgs(File video, String imgFolderName, String bucket) throws Exception {
        // The server's STS JSON goes into the arguments twice: whole, as initParams, and through
        // its OssUrl field, as aliYunHost.
        JsonObject sts = new JsonParser().parse(RnHost.sts(bucket)).getAsJsonObject();
        WritableMap map = Arguments.createMap();
        map.putString("folderName", "video/");
        map.putString("imgFolderName", imgFolderName);
        map.putString("fileName", "visit.mp4");
        map.putString("uri", "file://" + video.getAbsolutePath());
        map.putString("initParams", sts.toString());
        map.putString("bucketName", bucket);
        map.putString("aliYunHost", sts.get("OssUrl").getAsString());
        WritableArray args = Arguments.createArray();
        args.pushMap(map);
        return args;
    }

    @Test
    public void uploadSendsCoverThenVideo() throws Exception {
        File video = Media.video("visit.mp4", 0xff3080ff);
        byte[] bytes = Files.readAllBytes(video.toPath());
        View view = show("VideoUploadView", 21);
        RnHost.prop("VideoUploadView", view, "imageHeight", 120);
        // The imageHeight prop sets the height of the inner img_video view's layout params
        // directly.
        assertEquals(120, ((ImageView) view.findViewById(R.id.img_video)).getLayoutParams().height);

        RnHost.command("VideoUploadView", view, "upload", uploadArgs(video, "cover/", "sike-app"));
        // Events build up in the recorder, so waiting until onSuccess appears means the cover and
        // the video have both finished.
        TestEnv.waitFor(() -> !RnHost.events("onSuccess").isEmpty());

        Map<String, Object> progress = RnHost.events("onProgress").get(0);
        // Numbers in event maps arrive as Double, so the byte count is compared as a double.
        assertEquals((double) bytes.length, progress.get("totalSize"));
        Map<String, Object> done = RnHost.events("onSuccess").get(0);
        assertEquals("visit.mp4", done.get("fileName"));
        String url = (String) done.get("url");
        String imgUrl = (String) done.get("imgUrl");
        assertTrue(url, url.contains("/video/"));
        assertTrue(imgUrl, imgUrl.contains("/cover/"));
        assertArrayEquals(bytes, RnHost.fetch(url));
        assertNotNull(ImageIO.read(new java.io.ByteArrayInputStream(RnHost.fetch(imgUrl))));
    }

    /** A later upload's video goes to its own bucket, with its own credentials. */
    @Test
    public void eachUploadUsesItsOwnBucket() throws Exception {
        File video = Media.video("visit.mp4", 0xff3080ff);
        String[] buckets = {"sike-app", "sike-agency"};
        for (int i = 0; i < 2; i++) {
            // The loop variable is copied into an effectively final local so the lambda can use
            // it. Waiting for exactly i + 1 successes starts the second upload only after the
            // first has finished.
            int done = i + 1;
            // Each upload gets a fresh view with its own tag, 25 or 26.
            RnHost.command("VideoUploadView", show("VideoUploadView", 25 + i), "upload", uploadArgs(video, "cover/", buckets[i]));
            TestEnv.waitFor(() -> RnHost.events("onSuccess").size() == done);
        }
        String url = (String) RnHost.events("onSuccess").get(1).get("url");
        // Fresh credentials for the agency bucket supply its host, which the second video's URL
        // must start with.
        String agency = new JsonParser().parse(RnHost.sts("sike-agency")).getAsJsonObject().get("OssUrl").getAsString();
        assertTrue(url, url.startsWith("https://" + agency + "/"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), RnHost.fetch(url));
    }

    /** A cover the store cannot take (an invalid key) ends the upload with onFailure; no video goes up. */
    @Test
    public void failedCoverStopsTheUpload() throws Exception {
        View view = show("VideoUploadView", 22);
        // The leading slash in the cover folder is the only difference from the successful upload.
        RnHost.command("VideoUploadView", view, "upload", uploadArgs(Media.video("visit.mp4", 0xff3080ff), "/cover/", "sike-app"));
        TestEnv.waitFor(() -> !RnHost.events("onFailure").isEmpty());
        assertEquals("视频封面图上传失败，请稍后重试", RnHost.events("onFailure").get(0).get("errorMsg"));
        // No onProgress event shows the video upload never started after the cover failed.
        assertTrue(RnHost.events("onProgress").isEmpty());
    }

    @Test
    public void videoImageShowsTheFirstFrameAndMyViewItsImage() throws Exception {
        File video = Media.video("clip.mp4", 0xff20a040);
        View view = show("RNVideoImage", 23);
        // RNVideoImage's uri prop takes a plain path, not a file URI.
        RnHost.prop("RNVideoImage", view, "uri", video.getAbsolutePath());
        ImageView image = view.findViewById(R.id.img_video);
        // The first frame is decoded asynchronously, so the drawable is awaited before its type is
        // checked.
        TestEnv.waitFor(() -> image.getDrawable() != null);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);

        ImageView myView = show("RCTMyView", 24);
        // RCTMyView needs no props: its background is created from the icon_anchang drawable
        // resource.
        assertEquals(R.drawable.icon_anchang, shadowOf(myView.getBackground()).getCreatedFromResId());
        assertFalse(myView.getBackground() == null);
    }
}
