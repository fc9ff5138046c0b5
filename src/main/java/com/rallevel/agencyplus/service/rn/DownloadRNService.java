/*
 * Downloads a zipped bundle when started with a download URL, unpacks it into the app's bundle
 * directory and then saves the given version in preferences. onStartCommand copies the intent
 * extras into fields, sets the zip path and calls download. download removes any old zip and
 * starts an asynchronous HTTP download. The response callback reads isDiff and version from the
 * fields at the time it runs, so a second start before the first download finishes overwrites the
 * values that the first callback will use.
 */
package com.rallevel.agencyplus.service.rn;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.rallevel.agencyplus.common.GlobeContext;
import com.rallevel.agencyplus.files.DirType;
import com.rallevel.agencyplus.files.FileUtils;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.net.HttpRequestUtils;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.utils.ZipUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;

public class DownloadRNService extends Service {

    /**
     * Saved as the local bundle version only after unzip returns without an IOException.
     */
    private String version;

    /**
     * Intent extra keys read by onStartCommand; a start without the DOWNLOADURL extra does
     * nothing.
     */
    public final static String DOWNLOADURL = "downloadUrl";

    public final static String VERSION = "version";

    public final static String IS_DIFF = "is_diff";


    private String downloadUrl;

    /**
     * Always the fixed bundle.zip file inside the bundle directory, so each download replaces the
     * previous archive.
     */
    private String downloadPath;

    /**
     * Selects the unzip target; a missing IS_DIFF extra means false, which is a full bundle.
     */
    private boolean isDiff;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // A null intent or one without the URL is ignored; a missing VERSION extra gives null.
        if (intent != null && intent.hasExtra(DOWNLOADURL)) {
            downloadUrl = intent.getStringExtra(DOWNLOADURL);
            version = intent.getStringExtra(VERSION);
            isDiff = intent.getBooleanExtra(IS_DIFF, false);
            downloadPath = GlobeContext.getDirectoryPath(DirType.bundle) + "/bundle.zip";
            download();
        }
        return super.onStartCommand(intent, flags, startId);

    }

    private void download() {
        //存在先删除
        if (FileUtils.isExist(downloadPath)) {
            FileUtils.deleteDir(new File(downloadPath));
        }
        HttpRequestUtils.getInstance().downLoadAsyn(downloadUrl, downloadPath, new HttpRequestUtils.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // Only logs; nothing is unpacked and the saved version stays as it was.
                Logger.d("--------onError------");
            }

            @Override
            public void onResponse(Object response) {
                Logger.d("--------onResponse------");
                try {
                    // Diff archives unpack into a "bundle" subfolder; full archives unpack into
                    // the bundle directory itself.
                    if (isDiff) {
                        ZipUtils.unzip(downloadPath, GlobeContext.getDirectoryPath(DirType.bundle) + "/bundle");
                    } else {
                        ZipUtils.unzip(downloadPath, GlobeContext.getDirectoryPath(DirType.bundle));
                    }
                    // Not reached if unzip throws, so the stored version only moves forward after
                    // a successful unpack.
                    PreferencesHelper.getInstance().setLocalRnFileVersion(version);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }
}
