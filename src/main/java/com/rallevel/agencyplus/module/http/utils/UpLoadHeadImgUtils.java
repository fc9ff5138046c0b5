/*
 * Posts a user id and image data as a form to the upload endpoint on a fresh OkHttpClient and
 * reports the outcome on the RxBus as a HeadImgResultEvent: false with an empty string when the
 * call fails, true with the raw body otherwise.
 */
package com.rallevel.agencyplus.module.http.utils;

import android.text.TextUtils;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.event.HeadImgResultEvent;
import com.rallevel.agencyplus.module.excalibur.ExcaliburSystem;
import com.rallevel.agencyplus.utils.RxBusUtils;
import com.rallevel.agencyplus.utils.UIUtils;
import com.rallevel.assistproject.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 工具类：上传头像
 */

public class UpLoadHeadImgUtils {
    private static final String TAG = "UpLoadHeadImgUtils";
    // 服务器地址：设置了系统属性 agencyplus.server 时用它（去掉末尾的 /），否则用 R.string.url
    private static String url = (TextUtils.isEmpty(System.getProperty("agencyplus.server"))
            ? UIUtils.getResources().getString(R.string.url)
            : System.getProperty("agencyplus.server").replaceAll("/$", "")) + "/forms/json/agency/admin/uploadImage";

    /**
     * 上传头像
     **/
    public static void upload(long id, String data) {

        OkHttpClient client = new OkHttpClient();
        // The id goes as decimal text, e.g. 42 becomes "userid=42", and the image data as the
        // character field.
        FormBody requestBody = new FormBody.Builder()
                .add("userid", id + "")
                .add("character", data)
                .build();
        // Headers are set here directly because this client has none of RetrofitUtils'
        // interceptors; dataSrc is "A" rather than "PMA".
        Request request = new Request.Builder().header("dataSrc", "A").header("deviceToken",
                ExcaliburSystem.getLoginModule().getDeviceToken()).url(
                url).post(requestBody).build();


        // enqueue returns at once and both callbacks run on an OkHttp worker thread, so
        // subscribers must switch to the main thread before touching views.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.d(TAG, "e.toString() = " + e.toString());
                RxBusUtils.getDefault().post(new HeadImgResultEvent(false, ""));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the body, so it is read once and the text reused for
                // logging and the event.
                String responseStr = response.body().string();
                LogUtils.d(TAG, "code " + response.code());
                LogUtils.d(TAG, "message= " + response.message());
                LogUtils.d(TAG, "body = " + responseStr);
                // Any completed exchange counts as success here, including 4xx and 5xx codes;
                // subscribers judge the outcome from the body.
                RxBusUtils.getDefault().post(new HeadImgResultEvent(true, responseStr));
            }
        });

    }
}
