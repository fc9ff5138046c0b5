/*
 * Checks the bridge calls for documents, downloads, pictures, PDF, map and the page's file input.
 * Downloads come from the local test server added through addDownload. Their answers reach the
 * page as javascript:callback URLs, which jsResult parses. Screens the bridge opens are read back
 * from the host's started-activity queue or from the latest dialog. Camera and picker results are
 * fed back through host.onActivityResult with the request code the bridge uses.
 */
package com.rallevel.agencyplus.web;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.common.GlobeContext;
import com.rallevel.agencyplus.files.DirType;
import com.rallevel.agencyplus.mvp.web.TbsReaderActivity;
import com.rallevel.agencyplus.wedgit.ShowPicuturesZoomDialog;
import com.rallevel.filepicker.FilePickerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group F: images, files and documents. */
@RunWith(RobolectricTestRunner.class)
public class BridgeFilesTest extends WebTestBase {

    /**
     * Idles the main looper first so that activity starts posted there are recorded before the
     * next one is taken.
     */
    private Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void officeFilesDownloadScanAndOpen() throws Exception {
        String url = server.addDownload("plan.docx", "方案".getBytes(StandardCharsets.UTF_8));
        bridge.downloadOffice("{\"url\":\"" + url + "\"}", "onDownloaded");
        // The download finishes asynchronously, and the sign that it is done is the webview
        // loading the javascript:onDownloaded call.
        TestEnv.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null
                && shadowOf(webView).getLastLoadedUrl().startsWith("javascript:onDownloaded"));
        JSONObject done = new JSONObject(jsResult("onDownloaded"));
        String path = done.getString("path");
        assertTrue(done.getBoolean("hadDownload"));
        assertEquals("方案", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        // Office files are saved into the office directory under the file name taken from the URL.
        assertEquals(GlobeContext.getDirectoryPath(DirType.office) + "/plan.docx", path);

        // The second entry points at none.pdf, which was never added to the server. It must come
        // back without hadDownload being true; optBoolean reads a missing key as false.
        bridge.scanOffice("[{\"url\":\"" + url + "\"},{\"url\":\"" + server.baseUrl() + "download/none.pdf\"}]", "onScanned");
        JSONArray scanned = new JSONArray(jsResult("onScanned"));
        assertTrue(scanned.getJSONObject(0).getBoolean("hadDownload"));
        assertFalse(scanned.getJSONObject(1).optBoolean("hadDownload"));

        // Opening takes the saved local path and launches TbsReaderActivity with that path as the
        // path extra.
        bridge.openOfficeFile(path, "");
        Intent reader = started();
        assertEquals(TbsReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(path, reader.getStringExtra("path"));
    }

    @Test
    public void downloadFileSavesToDownloadsAndOpensIt() throws Exception {
        // Saving to the public Downloads folder is exercised with both storage permissions
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String url = server.addDownload("price.pdf", "%PDF".getBytes(StandardCharsets.UTF_8));
        bridge.downloadFile("{\"url\":\"" + url + "\",\"name\":\"price.pdf\"}", "onSaved");
        TestEnv.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null
                && shadowOf(webView).getLastLoadedUrl().startsWith("javascript:onSaved"));
        File saved = new File(new JSONObject(jsResult("onSaved")).getString("path"));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), saved.getParentFile());
        assertTrue(saved.isFile());
        // After saving, a view intent is started to open the file.
        assertEquals(Intent.ACTION_VIEW, started().getAction());

        // A name containing a parent-directory step does not produce a saved file; the call ends
        // with the failure toast instead.
        bridge.downloadFile("{\"url\":\"" + url + "\",\"name\":\"../escape.pdf\"}", "onSaved");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picturesPdfAndMapOpenTheirScreens() {
        // index and imgUrls open the zoomable picture dialog on the main looper.
        bridge.webPhotoBrowser("{\"index\":1,\"imgUrls\":[\"https://h5.example/1.png\",\"https://h5.example/2.png\"]}", "");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog pictures = ShadowDialog.getLatestDialog();
        assertTrue(pictures instanceof ShowPicuturesZoomDialog && pictures.isShowing());

        bridge.openPDF("{\"url\":\"https://h5.example/a.pdf\"}", "");
        Intent pdf = started();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("https://h5.example/a.pdf", pdf.getDataString());
        // Without a url, no viewer is started and the preview-failed toast is shown.
        bridge.openPDF("{}", "");
        assertEquals("文件预览失败", ShadowToast.getTextOfLatestToast());

        bridge.openMap("{\"projectName\":\"一期\",\"latitude\":\"30.25\",\"longitude\":\"120.16\"}", "");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog navi = ShadowDialog.getLatestDialog();
        // The map call shows a different dialog from the picture dialog, one that holds the Baidu
        // Map navigation option.
        assertTrue(navi != pictures && navi.isShowing() && navi.findViewById(com.rallevel.agencyplus.R.id.navi_baidu_map) != null);
    }

    @Test
    public void thePageFileInputOffersCameraOrAlbum() {
        load("https://h5.example/form.html");
        Uri[] chosen = new Uri[1];
        // The older single-Uri openFileChooser path: item 1 of the sheet starts an activity for
        // result, and a result with request code 1003 hands its data Uri to the callback.
        shadowOf(webView).getWebChromeClient().openFileChooser(value -> chosen[0] = value, "image/*", "");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(host).getNextStartedActivityForResult();
        Uri image = Uri.parse("content://media/external/images/media/5");
        host.onActivityResult(1003, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, chosen[0]);

        ValueCallback<Uri[]> callback = value -> { };
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        Intent content = pick.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("image/*", content.getType());
    }

    @Test
    public void takePhotoOpensTheCameraAndUploadAnyFileThePicker() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // A camera activity is registered so that the image-capture intent resolves when
        // takeImgPhoto starts it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        bridge.takeImgPhoto("", "onPhoto");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(host).getNextStartedActivityForResult().intent.getAction());

        // The picker receives the page's maxFileCount, which is checked below as the max_count
        // extra.
        bridge.uploadAnyFile("{\"maxFileCount\":2,\"maxFileSize\":5,\"fileTypes\":\"pdf,doc\",\"bucketName\":\"b1\",\"dir\":\"d\"}", "onFiles");
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(FilePickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(2, picker.getIntExtra("max_count", 0));
    }
}
