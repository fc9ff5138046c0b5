/*
 * Checks the bridge's speech, recording, playback, location and ID-card calls. Toasts and dialogs
 * are read after idling the main looper. Recognition and ID-card results are injected through
 * Robolectric's recognizer shadow and host.onActivityResult. Answers reach the page as
 * javascript:callback URLs, which jsResult or manual string cutting turns back into values.
 */
package com.rallevel.agencyplus.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;

import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.mvp.idcard.IdCardActivity;
import com.rallevel.agencyplus.mvp.idcard.IdCardImgBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Groups G and H: speech, playback, location and the ID card. */
@RunWith(RobolectricTestRunner.class)
public class BridgeMediaTest extends WebTestBase {

    @Test
    public void speechGoesToThePageOrSaysItIsUnavailable() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // No recognition service is registered here, so even with the audio permission the call
        // shows the unavailable toast.
        bridge.getBaiduSpeech("", "onSpeech");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("语音识别不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recognisedSpeechReachesThePage() {
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "com.example.asr";
        service.serviceInfo.name = "Asr";
        // Registering a service for RecognitionService.SERVICE_INTERFACE lets the package manager
        // find a recognizer, so getBaiduSpeech starts listening instead of showing the toast.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), service);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        bridge.getBaiduSpeech("", "onSpeech");
        shadowOf(Looper.getMainLooper()).idle();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("明天十点看房")));
        // The recognised text in the results list is passed on to the onSpeech callback.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertEquals("明天十点看房", jsResult("onSpeech"));
    }

    @Test
    public void recordingShowsItsDialogAndStopGivesThePath() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // startRecord shows the recording dialog, and stopRecord answers with the saved file's
        // path and closes that dialog.
        bridge.startRecord("", "onRecord");
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.rallevel.agencyplus.wedgit.MediaRecorderDialog && dialog.isShowing());
        bridge.stopRecord("", "onStop");
        String path = jsResult("onStop");
        // The recording is saved in the audio directory as an .aac file.
        assertTrue(path, path.startsWith(com.rallevel.agencyplus.common.GlobeContext.getDirectoryPath(
                com.rallevel.agencyplus.files.DirType.audio)) && path.endsWith(".aac"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void playingAnEmptyUrlIsRefused() {
        // An empty URL is refused with a toast, and playback does not start.
        bridge.startPlayRecord("", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("地址为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationComesFromTheLastFix() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The bridge's answer comes from this last known GPS fix.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        bridge.getLocationInfo("", "onLocation");
        TestEnv.waitFor(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith("javascript:onLocation"));
        String js = shadowOf(webView).getLastLoadedUrl();
        // The answer arrives as javascript:onLocation('{...}'). Dropping the prefix and the
        // trailing two characters, the quote and the bracket, leaves the JSON.
        JSONObject location = new JSONObject(js.substring("javascript:onLocation('".length(), js.length() - 2));
        // The 0.02-degree tolerance allows for the coordinates not coming back exactly as set.
        assertEquals(30.25, location.getDouble("latitude"), 0.02);
        assertEquals(120.16, location.getDouble("longitude"), 0.02);
    }

    @Test
    public void idCardResultReachesThePage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        bridge.ocrIdCard("", "onIdCard");
        shadowOf(Looper.getMainLooper()).idle();
        Intent scan = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(IdCardActivity.class.getName(), scan.getComponent().getClassName());
        // The ID-card bean is built from JSON with Gson, as the scan screen would return it.
        IdCardImgBean card = new com.google.gson.Gson().fromJson("{\"name\":\"张三\",\"cardNum\":\"330102199001011234\"}", IdCardImgBean.class);
        // Request code 1001 with the bean under the IdCardImgBean extra is the result the bridge
        // turns into the onIdCard answer.
        host.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("IdCardImgBean", card));
        assertEquals("张三", new JSONObject(jsResult("onIdCard")).getString("name"));
    }
}
