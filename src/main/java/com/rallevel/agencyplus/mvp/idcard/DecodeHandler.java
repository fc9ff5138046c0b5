/*
 * Runs on a looper thread and turns each decode message's camera preview bytes into a bitmap
 * cropped to the camera framing rectangle. That bitmap goes to the activity's handler, is written
 * to the image directory, and is uploaded through ALiOSS. The resulting URL is then sent to an ID
 * card recognition request. Results reach the activity only as messages: decode_bitmap with the
 * crop, then decode_idcard with the recognized data or decode_failed. The picPath list is shared:
 * saveBitmap fills it and the upload started in post reads it.
 */
package com.rallevel.agencyplus.mvp.idcard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.ali.ALiOSS;
import com.rallevel.agencyplus.common.GlobeContext;
import com.rallevel.agencyplus.files.DirType;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.mvp.web.RecordRean;
import com.rallevel.agencyplus.mvp.web.WebViewModel;
import com.rallevel.agencyplus.net.mutual.HttpResponse;
import com.rallevel.agencyplus.utils.CommUtil;
import com.rallevel.agencyplus.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 正在解码 handler
 */

final class DecodeHandler extends Handler {

    private static final String TAG = "DecodeHandler";

    /**
     * Target of every result message; its handler is fetched again each time a message is sent,
     * and if it is null at that moment the message is dropped while the rest of the flow
     * continues.
     */
    private final IdCardActivity activity;
    String picPathStr = "";
    /**
     * Holds the path of the latest saved bitmap; saveBitmap clears it before adding, so each
     * upload sends exactly one file.
     */
    List<String> picPath = new ArrayList<>();

    private WebViewModel webViewModel;


    DecodeHandler(IdCardActivity activity) {
        this.activity = activity;
        webViewModel = new WebViewModel(activity);
    }

    @Override
    public void handleMessage(Message message) {
        // A decode message carries the preview bytes in obj and the frame width and height in arg1
        // and arg2.
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            // handleMessage runs on this handler's own looper thread, so this stops the loop that
            // delivers decode messages and later messages are not handled.
            Looper.myLooper().quit();
        }
    }

    /**
     * 解码
     *
     * @param data 数据 data
     * @param width 宽 width
     * @param height 高 height
     */
    private void decode(byte[] data, int width, int height) {
        CameraManager manager = CameraManager.get();
        // The preview bytes are wrapped as a YUV image in the camera's preview format, compressed
        // to JPEG at full quality over the whole frame and decoded back, giving an ordinary Bitmap
        // from raw preview data.
        YuvImage image = new YuvImage(data, manager.getPreviewFormat(), width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, width, height), 100, out);
        byte[] imageBytes = out.toByteArray();
        Bitmap bmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

        // With an identity matrix the frame is produced at the same size with no rotation or
        // scaling.
        Matrix matrix = new Matrix();
        Bitmap frame = Bitmap.createBitmap(bmap, 0, 0, bmap.getWidth(), bmap.getHeight(), matrix, true);
        Rect rect = manager.getFramingRect();
        int x = rect.left;
        int y = rect.top;
        int w = rect.width();
        int h = rect.height();
        // y holds the crop's left offset and x its top offset from here on
        if (frame.getWidth() > x + w) {
            y = x;
        } else {
            y = 0;
        }
        if (frame.getHeight() > rect.top + h) {
            x = rect.top;
        } else {
            x = 0;
        }
        // The arguments are source, left, top, width, height, so y fills the left slot and x the
        // top slot; the crop size is always the framing rectangle's size.
        Bitmap cropped = Bitmap.createBitmap(
                frame,
                y,
                x,
                w,
                h

        );

        post(cropped);

        // cropped went to the activity, which still holds it
        bmap.recycle();
        frame.recycle();
    }

    private void post(Bitmap bitmap) {
        // The crop is sent to the activity before the save and upload begin.
        if (CommUtil.isNotEmpty(activity.getHandler())) {
            Message.obtain(activity.getHandler(), R.id.decode_bitmap, bitmap).sendToTarget();
        }

        // The file must be written and its path placed in picPath before the upload reads that
        // list.
        saveBitmap(bitmap);
        // The upload starts only after initOSS reports back through its callback.
        ALiOSS.getInstance().initOSS(activity, new ALiOSS.InitCallBack() {
            @Override
            public void callBack() {
                ALiOSS.getInstance().resetNumber();
                ALiOSS.getInstance().upload(picPath, true, true, new ALiOSS.ListCallback() {
                    @Override
                    public void onSuccess(List<String> urlList, List<String> pathList) {
                        Logger.e("onSuccess===>" + pathList.toString());
                        if (CommUtil.isNotEmpty(urlList)) {
                            Logger.e("onSuccessurlList===>" + urlList.get(0).toString());
                        }
                        if (CommUtil.isNotEmpty(urlList)) {
                            String netPath = "";
                            // The loop leaves netPath as the last URL in the list; with the single
                            // file in picPath, that is its only URL.
                            for (String bean : urlList) {
                                netPath = bean;
                                Logger.e("onSuccess===>" + bean);
                            }
                            updataIdCardImg(netPath);

                        } else {
                            // An empty URL list ends the scan with decode_failed, the same as
                            // onFailure.
                            if (CommUtil.isNotEmpty(activity.getHandler())) {
                                Message.obtain(activity.getHandler(), R.id.decode_failed).sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        Log.e("ALiOSS", "onFailure===>");
                        if (CommUtil.isNotEmpty(activity.getHandler())) {
                            Message.obtain(activity.getHandler(), R.id.decode_failed).sendToTarget();
                        }
                    }

                    @Override
                    public void onSuccessBean(List<RecordRean> urlList, List<String> pathList) {

                    }
                });
            }
        });
    }

    public void saveBitmap(Bitmap bm) {
        // The file name is the current time in milliseconds, so two saves in the same millisecond
        // share one name and the delete below replaces the older file.
        String path = GlobeContext.getDirectoryPath(DirType.image) + "/";
        String fileName = System.currentTimeMillis() + ".jpg";

        String filePath = path + fileName;
        Logger.e("saveBitmap===>" + filePath);
        picPath.clear();
        picPath.add(filePath);
        File f = new File(path, fileName);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);

            out.flush();
            out.close();
            Log.i(TAG, "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void updataIdCardImg(String imgPath) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The recognition request receives the uploaded image URL under the key imageUrl.
        hashMap.put("imageUrl", imgPath);
        webViewModel.upDataIdCardOcr(hashMap, new com.rallevel.agencyplus.net.mutual.Callback<HttpResponse<IdCardImgBean>>() {
            @Override
            public void onErrorResponse(Throwable error, String errorMsg) {
                // A request error ends the scan with decode_failed.
                if (CommUtil.isNotEmpty(activity.getHandler())) {
                    Message.obtain(activity.getHandler(), R.id.decode_failed).sendToTarget();
                }
            }

            @Override
            public void onResponse(HttpResponse<IdCardImgBean> response) {
                IdCardImgBean ocrData = response.data;
                // Success needs both a response body and a non-empty card number; anything else,
                // such as a body with an empty card number, sends decode_failed.
                if (CommUtil.isNotEmpty(ocrData) && CommUtil.isNotEmpty(ocrData.getCardNum())) {
                    Log.e("handleDecode", "getCardNum===>" + response.data.getCardNum());
                    ToastUtil.showToast(activity, "识别成功！");
                    if (CommUtil.isNotEmpty(activity.getHandler())) {
                        // The recognized data travels to the activity as the message object.
                        Message.obtain(activity.getHandler(), R.id.decode_idcard, ocrData).sendToTarget();
                    }

                } else {
                    Logger.e("activity.getHandler()==>" + activity.getHandler());
                    if (CommUtil.isNotEmpty(activity.getHandler())) {
                        Message.obtain(activity.getHandler(), R.id.decode_failed).sendToTarget();
                    }
                }
            }
        });
    }
}
