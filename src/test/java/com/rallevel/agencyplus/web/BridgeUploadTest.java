package com.rallevel.agencyplus.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.rn.NumericAddressShadow;
import com.rallevel.filepicker.FilePicker;
import com.rallevel.filepicker.bean.EssFile;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;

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

    private static SSLContext ssl;

    /** Trusts the store's certificate, for the OSS SDK (trust store properties) and for fetching back. */
    private static synchronized void trustStore() throws Exception {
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
        keyStore.setCertificateEntry("oss" + keyStore.size(), OssRoutes.certificate());
        try (FileOutputStream out = new FileOutputStream(path)) {
            keyStore.store(out, "trust".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", path);
        System.setProperty("javax.net.ssl.trustStorePassword", "trust");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
    }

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

    private static File file(String name, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    private String answer(String fn) {
        TestEnv.waitFor(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith("javascript:" + fn));
        return jsResult(fn);
    }

    @Test
    public void pickedFilesAreUploadedAndThePageGetsNamesAndUrls() throws Exception {
        trustStore();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        File contract = file("contract.pdf", "合同");
        bridge.uploadAnyFile("{\"maxFileCount\":3,\"fileTypes\":\"pdf\",\"bucketName\":\"sike-app\",\"dir\":\"h5\"}", "onFiles");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(host).getNextStartedActivityForResult();
        ArrayList<EssFile> chosen = new ArrayList<>();
        chosen.add(new EssFile(contract));
        host.onActivityResult(1001, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(FilePicker.RESULT_SELECTION, chosen));
        JSONArray files = new JSONArray(answer("onFiles"));
        assertEquals(1, files.length());
        assertEquals("contract.pdf", files.getJSONObject(0).getString("name"));
        assertArrayEquals("合同".getBytes("UTF-8"), fetch(files.getJSONObject(0).getString("url")));
    }

    @Test
    public void recordingsAreUploadedAndTheirUrlsReplaceThePaths() throws Exception {
        trustStore();
        File clip = file("clip.aac", "aac");
        bridge.updataRecord("[{\"fileUrl\":\"" + clip.getAbsolutePath() + "\",\"fileName\":\"clip.aac\"}]", "onRecords");
        JSONArray records = new JSONArray(answer("onRecords"));
        String url = records.getJSONObject(0).getString("fileUrl");
        assertTrue(url, url.startsWith("https://"));
        assertArrayEquals("aac".getBytes("UTF-8"), fetch(url));
    }
}
