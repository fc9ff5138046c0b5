/*
 * Checks that uploads the page asks for end up in the test object store and that the page gets
 * back URLs whose content matches. trustStore must run first in each test, because the
 * object-store client trusts the store's certificate only through the JVM trust-store properties.
 * fetch downloads a returned URL over the same trust to compare bytes. File and album picks are
 * driven either through host.onActivityResult or through a real AlbumActivity. That activity lists
 * the pictures the Pictures provider reports.
 */
package com.rallevel.agencyplus.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.rn.NumericAddressShadow;
import com.rallevel.filepicker.FilePicker;
import com.rallevel.filepicker.bean.EssFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.internal.tls.OkHostnameVerifier;
import server.OssRoutes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Uploads the page asks for (group F uploadAnyFile, group G updataRecord) end in the object store. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NumericAddressShadow.class)
public class BridgeUploadTest extends WebTestBase {

    /**
     * Built by trustStore and used by fetch, so fetch needs trustStore to have run first.
     */
    private static SSLContext ssl;

    /** Trusts the store's certificate, for the OSS SDK (trust store properties) and for fetching back. */
    private static synchronized void trustStore() throws Exception {
        // When the trust-store property already names an oss-trust file, that file is reloaded and
        // added to. Otherwise a new empty store is written to a new temp file.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        String path = System.getProperty("javax.net.ssl.trustStore");
        if (path != null && path.contains("oss-trust")) {
            try (FileInputStream in = new FileInputStream(path)) {
                keyStore.load(in, "trust".toCharArray());
            }
        } else {
            keyStore.load(null, null);
            File file = File.createTempFile("oss-trust", ".p12");
            file.deleteOnExit();
            path = file.getAbsolutePath();
        }
        // The alias comes from the current entry count, so each call adds a new entry instead of
        // overwriting one: oss0 first, then oss1.
        keyStore.setCertificateEntry("oss" + keyStore.size(), OssRoutes.certificate());
        try (FileOutputStream out = new FileOutputStream(path)) {
            keyStore.store(out, "trust".toCharArray());
        }
        // These properties are how the object-store client's default TLS comes to trust the
        // certificate.
        System.setProperty("javax.net.ssl.trustStore", path);
        System.setProperty("javax.net.ssl.trustStorePassword", "trust");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // HTTPS connections check host names with OkHttp's verifier instead of the default one.
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        // fetch's TLS context is built from the same key store, so fetching back trusts the same
        // certificate.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
    }

    /**
     * Reads the whole response body into a byte array so that tests can compare it with the bytes
     * they uploaded.
     */
    private static byte[] fetch(String url) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setSSLSocketFactory(ssl.getSocketFactory());
        try (java.io.InputStream in = connection.getInputStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Writes the text as UTF-8 to the named file in external storage, where the picker and album
     * read files from.
     */
    private static File file(String name, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    /**
     * String.valueOf turns a not-yet-loaded null URL into "null", so the wait simply keeps polling
     * until the javascript: answer loads.
     */
    private String answer(String fn) {
        TestEnv.waitFor(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith("javascript:" + fn));
        return jsResult(fn);
    }

    @Test
    public void pickedFilesAreUploadedAndThePageGetsNamesAndUrls() throws Exception {
        trustStore();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        File contract = file("contract.pdf", "合同");
        // bucketName and dir say where in the store the file goes.
        bridge.uploadAnyFile("{\"maxFileCount\":3,\"fileTypes\":\"pdf\",\"bucketName\":\"sike-app\",\"dir\":\"h5\"}", "onFiles");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The picker launch only has to be taken off the queue; the selection is then returned
        // directly as the result.
        shadowOf(host).getNextStartedActivityForResult();
        ArrayList<EssFile> chosen = new ArrayList<>();
        chosen.add(new EssFile(contract));
        // Request code 1001 with the EssFile list under FilePicker.RESULT_SELECTION is the result
        // the bridge uploads from.
        host.onActivityResult(1001, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(FilePicker.RESULT_SELECTION, chosen));
        JSONArray files = new JSONArray(answer("onFiles"));
        assertEquals(1, files.length());
        assertEquals("contract.pdf", files.getJSONObject(0).getString("name"));
        // The returned URL must serve the uploaded file's exact bytes.
        assertArrayEquals("合同".getBytes("UTF-8"), fetch(files.getJSONObject(0).getString("url")));
    }

    /** The device's pictures as MediaStore lists them to album's screen. */
    public static class Pictures extends com.rallevel.agencyplus.QueryProvider {
        /**
         * Static and shared between tests; openAlbum clears and refills it before each use.
         */
        static final List<File> files = new ArrayList<>();

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) {
            // Rows follow whatever columns the caller asks for. DATA gets the path,
            // BUCKET_DISPLAY_NAME gets Camera, MIME_TYPE gets image/png and SIZE gets the file
            // length; any other column gets 0.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
            for (File f : files) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = columns[i].equals(MediaStore.Images.Media.DATA) ? f.getAbsolutePath()
                            : columns[i].equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? "Camera"
                            : columns[i].equals(MediaStore.Images.Media.MIME_TYPE) ? "image/png"
                            : columns[i].equals(MediaStore.Images.Media.SIZE) ? f.length() : 0;
                }
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    /** Opens album's screen through the sheet's 相册, with the given pictures on the device. */
    private AlbumActivity openAlbum(Runnable call, File... pictures) {
        Pictures.files.clear();
        Pictures.files.addAll(Arrays.asList(pictures));
        // Installs Pictures under the MediaStore authority, so the album's image queries see only
        // these files.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        call.run();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Item 1 of the sheet is the album choice; the album activity it starts is taken from the
        // queue.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The started intent is only recorded, so the album activity is built and set up by hand
        // with that intent.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        RecyclerView list = album.findViewById(com.yanzhenjie.album.R.id.recycler_view);
        // The album loads off the main thread, so each poll idles the looper and waits until the
        // list holds one item per picture.
        TestEnv.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return list.getAdapter() != null && list.getAdapter().getItemCount() == pictures.length;
        });
        return album;
    }

    private static void check(AlbumActivity album, int position) {
        RecyclerView list = album.findViewById(com.yanzhenjie.album.R.id.recycler_view);
        // The list gets a size and layout so that view holders exist and
        // findViewHolderForAdapterPosition does not return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(com.yanzhenjie.album.R.id.check_box).performClick();
    }

    private static void confirm(AlbumActivity album) {
        androidx.appcompat.widget.Toolbar bar = album.findViewById(com.yanzhenjie.album.R.id.toolbar);
        // Runs the toolbar's finish action, which confirms the checked pictures.
        bar.getMenu().performIdentifierAction(com.yanzhenjie.album.R.id.album_menu_finish, 0);
    }

    @Test
    public void albumPicksAreUploadedAndThePageGetsTheirUrls() throws Exception {
        trustStore();
        File red = file("red.png", "red"), blue = file("blue.png", "blue");
        // The bridge call is run inside openAlbum after the pictures and permissions are in place.
        AlbumActivity album = openAlbum(() -> bridge.takePhotoOrAlbum("2", "onAlbum"), red, blue);
        check(album, 0);
        check(album, 1);
        confirm(album);
        // The answer lists one URL per picked picture, in the order they were checked.
        JSONArray urls = new JSONArray(answer("onAlbum"));
        assertEquals(2, urls.length());
        assertArrayEquals("red".getBytes("UTF-8"), fetch(urls.getString(0)));
        assertArrayEquals("blue".getBytes("UTF-8"), fetch(urls.getString(1)));
    }

    @Test
    public void selectImageAnswersNamesAndUrlsAndBackingOutUploadsNothing() throws Exception {
        trustStore();
        File red = file("red.png", "red");
        AlbumActivity album = openAlbum(() -> bridge.takePhotoOrAlbumNew("{\"bucketName\":\"sike-app\",\"dir\":\"h5\"}", "onNew"), red);
        // Backing out of the album uploads nothing, so after idling no javascript: answer has been
        // loaded.
        album.onBackPressed();
        TestEnv.idle(500);
        assertEquals(null, shadowOf(webView).getLastLoadedUrl());

        // openAlbum resets the picture list and the provider, so this second opening again shows
        // just red.
        album = openAlbum(() -> bridge.takePhotoOrSelectImage("{\"maxImageCount\":1,\"bucketName\":\"sike-app\",\"dir\":\"h5\"}", "onSelect"), red);
        check(album, 0);
        confirm(album);
        JSONArray files = new JSONArray(answer("onSelect"));
        assertEquals("red.png", files.getJSONObject(0).getString("name"));
        assertArrayEquals("red".getBytes("UTF-8"), fetch(files.getJSONObject(0).getString("url")));
    }

    @Test
    public void recordingsAreUploadedAndTheirUrlsReplaceThePaths() throws Exception {
        trustStore();
        File clip = file("clip.aac", "aac");
        // The record's fileUrl is a local path, which the answer replaces with the uploaded
        // object's https URL.
        bridge.updataRecord("[{\"fileUrl\":\"" + clip.getAbsolutePath() + "\",\"fileName\":\"clip.aac\"}]", "onRecords");
        JSONArray records = new JSONArray(answer("onRecords"));
        String url = records.getJSONObject(0).getString("fileUrl");
        assertTrue(url, url.startsWith("https://"));
        assertArrayEquals("aac".getBytes("UTF-8"), fetch(url));
    }
}
