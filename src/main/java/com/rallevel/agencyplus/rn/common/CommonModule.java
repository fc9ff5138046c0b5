/*
 * Exposes a set of native helpers on the current Android activity to React Native JavaScript:
 * status bar and fullscreen styling, a loading indicator, date and option pickers, location
 * checks, image upload to Alibaba Cloud OSS, file size lookup, emulator detection and process
 * exit. UI work is posted to the activity's UI thread, while the loading indicator goes through
 * mHandler messages so that delayed show and hide requests can cancel each other. Results go back
 * through Promises; picker promises settle only when the user confirms a choice. Both upload entry
 * points end in updataImgListToAli, and several methods require the current activity to be a
 * BaseActivity or an RNActivity.
 */
package com.rallevel.agencyplus.rn.common;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.mob.MobSDK;
import com.rallevel.agencyplus.ali.ALiOSS;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.common.GlobeContext;
import com.rallevel.agencyplus.event.UserAgreePrivacyEvent;
import com.rallevel.agencyplus.files.DirType;
import com.rallevel.agencyplus.files.FileUtils;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.mvp.rn.RNActivity;
import com.rallevel.agencyplus.mvp.web.RecordRean;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rxjava.RxBusUtils;
import com.rallevel.agencyplus.utils.CommUtil;
import com.rallevel.agencyplus.utils.PhotoBitmapUtils;
import com.rallevel.agencyplus.utils.StatusBarUtil;
import com.rallevel.agencyplus.utils.ToastUtil;
import com.rallevel.agencyplus.wedgit.timepicker.builder.OptionsPickerBuilder;
import com.rallevel.agencyplus.wedgit.timepicker.builder.TimePickerBuilder;
import com.rallevel.agencyplus.wedgit.timepicker.listener.OnOptionsSelectListener;
import com.rallevel.agencyplus.wedgit.timepicker.listener.OnTimeSelectListener;
import com.rallevel.agencyplus.wedgit.timepicker.view.OptionsPickerView;
import com.rallevel.agencyplus.wedgit.timepicker.view.PhoneTimePickerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用模块
 */
public class CommonModule extends ReactContextBaseJavaModule {
    /**
     * Message codes for mHandler: SHOW and HIDDEN drive the plain loading indicator, and
     * SHOWWithTip carries its text in Message.obj.
     */
    private final int SHOW = 0;
    private final int HIDDEN = 1;
    private final int SHOWWithTip = 2;
    /**
     * Bound to the main looper, so queued SHOW and HIDDEN messages can be removed by what code
     * before they run.
     */
    private Handler mHandler;

    public CommonModule(ReactApplicationContext reactContext) {
        super(reactContext);
        initHandler(reactContext);
    }

    /**
     * Each branch does nothing when no activity is attached or the activity is finishing. When one
     * is present, it is cast to BaseActivity, so every activity that calls the loading methods
     * must extend it.
     */
    private void initHandler(ReactApplicationContext reactContext) {
        // Building the Handler on the application context's main looper keeps delayed messages in
        // a single queue, which is what lets removeMessages cancel them.
        mHandler = new Handler(reactContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SHOW:
                        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                            getCurrentActivity().runOnUiThread(() -> ((BaseActivity) getCurrentActivity()).showLoading());
                        }
                        break;
                    case HIDDEN:
                        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                            getCurrentActivity().runOnUiThread(() -> ((BaseActivity) getCurrentActivity()).dismissLoading());
                        }
                        break;
                    case SHOWWithTip:
                        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                            // The tip text arrives as Message.obj and is cast to String;
                            // showTipLoading is the only sender of this code.
                            getCurrentActivity().runOnUiThread(() -> ((BaseActivity) getCurrentActivity()).showLoading((String) msg.obj));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 设置android状态栏透明
     */
    @ReactMethod
    public void setStatusBarTrans() {
        // Styling is skipped silently when no activity is attached; window and status bar changes
        // are posted to the UI thread because Android requires them to happen there.
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StatusBarUtil.setColorForImageViewInFragment(getCurrentActivity(), Color.TRANSPARENT, null);
                    StatusBarUtil.setLightStatusBar(getCurrentActivity(), true);
                }
            });
        }
    }

    /**
     * 设置全屏
     */
    @ReactMethod
    public void setFullScreen(boolean full) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // setFlags uses FLAG_FULLSCREEN as its mask, so passing 0 clears only the
                    // fullscreen flag and leaves the window's other flags unchanged.
                    int value = full ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0;
                    getCurrentActivity().getWindow().setFlags((value), WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            });
        }
    }

    /**
     * 设置android状态栏透明
     */
    @ReactMethod
    public void setStatusBarTransWhite() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StatusBarUtil.setColorForImageViewInFragment(getCurrentActivity(), Color.TRANSPARENT, null);
                    StatusBarUtil.setLightStatusBar(getCurrentActivity(), false);
                }
            });
        }
    }

    /**
     * 设置android状态栏透明
     */
    @ReactMethod
    public void setStatusBarTransBlack() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StatusBarUtil.setColorForImageViewInFragment(getCurrentActivity(), Color.TRANSPARENT, null);
                    StatusBarUtil.setLightStatusBar(getCurrentActivity(), true);
                }
            });
        }
    }

    /**
     * 设置android状态栏黑色
     */
    @ReactMethod
    public void setStatusBarBlack() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StatusBarUtil.setColorForImageViewInFragment(getCurrentActivity(),
                            Color.BLACK, null);
                    StatusBarUtil.setLightStatusBar(getCurrentActivity(), false);
                }
            });
        }
    }

    /**
     * 设置android状态栏白色
     */
    @ReactMethod
    public void setStatusBarWhite() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StatusBarUtil.setColorForImageViewInFragment(getCurrentActivity(),
                            Color.WHITE, null);
                    StatusBarUtil.setLightStatusBar(getCurrentActivity(), true);
                }
            });
        }
    }

    /**
     * 设置android状态栏颜色
     */
    @ReactMethod
    public void setStatusBarColor(String colorText) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a color
                    // name, and throws IllegalArgumentException on any other text; here it throws
                    // inside the UI-thread runnable. Only the bar color changes, the icon
                    // brightness does not.
                    StatusBarUtil.setColorForImageViewInFragment(getCurrentActivity(),
                            Color.parseColor(colorText), null);
                }
            });
        }
    }

    /**
     * 设置android状态栏文字浅色/深色
     */
    @ReactMethod
    public void setLightStatusBar(boolean white) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StatusBarUtil.setLightStatusBar(getCurrentActivity(), white);
                }
            });
        }
    }

    /**
     * 延期显示加载
     */
    @ReactMethod
    public void showLoadingDelay() {
        // Any SHOW still pending is removed first, so calling this repeatedly restarts the 1500 ms
        // wait instead of stacking indicators. Example: calls at t=0 and t=1000 lead to one SHOW
        // at t=2500.
        if (null != mHandler) {
            mHandler.removeMessages(SHOW);
            mHandler.sendEmptyMessageDelayed(SHOW, 1500);
        }
    }

    /**
     * 取消待显示的加载并延迟隐藏
     */
    @ReactMethod
    public void hideLoadingDelay() {
        // Removing the pending SHOW keeps the indicator from ever appearing for short work.
        // Example: showLoadingDelay at t=0 and this at t=800 leave only a HIDDEN at t=1100, and
        // nothing is shown.
        if (null != mHandler) {
            mHandler.removeMessages(HIDDEN);
            mHandler.removeMessages(SHOW);
            mHandler.sendEmptyMessageDelayed(HIDDEN, 300);
        }
    }

    /**
     * 显示加载
     */
    @ReactMethod
    public void showLoading() {
        if (null != mHandler) {
            // Posted without delay and without cancelling a pending HIDDEN, so a hide already
            // scheduled within 300 ms will still run after this show.
            mHandler.sendEmptyMessage(SHOW);
        }
    }

    @ReactMethod
    public void showTipLoading(String msg) {
        if (null != mHandler) {
            // Message.obtain reuses a pooled Message; the text travels in obj for the SHOWWithTip
            // branch.
            Message message = Message.obtain();
            message.what = SHOWWithTip;
            message.obj = msg;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 延迟隐藏加载
     */
    @ReactMethod
    public void hideLoading() {
        // Unlike hideLoadingDelay, this does not remove a pending SHOW. A SHOW queued by
        // showLoadingDelay still fires after this HIDDEN, and the indicator then stays visible.
        if (null != mHandler) {
            mHandler.removeMessages(HIDDEN);
            mHandler.sendEmptyMessageDelayed(HIDDEN, 300);
        }
    }

    /**
     * android5497问题
     */
    @ReactMethod
    public void androidBug5497Workaround() {
        // The current activity is cast to RNActivity, so this may only be called while an
        // RNActivity is in front.
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(() -> {
                ((RNActivity) getCurrentActivity()).androidBug5497Workaround();
            });
        }
    }

    /**
     * 取消android5497问题
     */
    @ReactMethod
    public void cancelAndroidBug5497Workaround() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(() -> ((RNActivity) getCurrentActivity()).cancelAndroidBug5497Workaround());
        }
    }

    @ReactMethod
    public void toast(String msg) {
        // No toast appears when no activity is attached.
        if (getCurrentActivity() != null) {
            ToastUtil.showToast(getCurrentActivity(), msg);
        }
    }

    /**
     * 用埋点属性中的 $title 设置页面标题
     */
    @ReactMethod
    public void setSensorsProperties(ReadableMap properties) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // convertToJSONObject returns null for a null map. A null map, or a missing
                    // "$title" key, throws inside the try; the exception is only printed and the
                    // title stays unchanged.
                    JSONObject jsonObject = convertToJSONObject(properties);
                    try {
                        getCurrentActivity().setTitle(jsonObject.getString("$title"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * 获取客户端版本号
     */
    @ReactMethod
    public void getNativeVersion(Promise promise) {
        // Both values are fixed literals returned as given, not read from the installed package.
        WritableMap map = Arguments.createMap();
        map.putString("versionName", "4.10.4");
        map.putInt("versionCode", 830);
        promise.resolve(map);
    }

    /**
     * 获取本地RN包版本号
     */
    @ReactMethod
    public void getNativeRNVersion(Promise promise) {
        // The stored version string must be numeric. Otherwise parseInt throws
        // NumberFormatException and the promise is never settled.
        promise.resolve(Integer.parseInt(PreferencesHelper.getInstance().getLocalRnFileVersion()));
    }

    @ReactMethod
    public void getBasePath(Promise promise) {
        WritableMap map = Arguments.createMap();
        // The literal is 22 characters plus a trailing "/", so substring(0, 22) drops exactly that
        // slash. Changing the literal requires changing the length to match.
        String pathStr = "https://apihub.example/";
        // 去掉末尾的 "/"
        map.putString("basePath", pathStr .substring(0, 22));
        promise.resolve(map);
    }

    /**
     * 获取省份
     */
    @ReactMethod
    public void getProvince(Promise promise) {
        // The province map is returned only when an RNActivity holds a location. In every other
        // case the promise resolves to an empty string rather than a map, so callers must handle
        // both shapes.
        if (getCurrentActivity() != null
                && getCurrentActivity() instanceof RNActivity
                && ((RNActivity) getCurrentActivity()).mBDLocation != null) {
            WritableMap map = Arguments.createMap();
            map.putString("province", ((RNActivity) getCurrentActivity()).mBDLocation.getProvince());
            promise.resolve(map);
        } else {
            promise.resolve("");
        }
    }

    @ReactMethod
    public void pickMonth(String date, final Promise promise) {
        // date must be epoch milliseconds as a decimal string, or parseLong throws before the
        // picker opens. The picker range runs from the epoch (new Date(0)) to the current time.
        Calendar currentData = Calendar.getInstance();
        currentData.setTime(new Date(Long.parseLong(date)));
        Calendar startData = Calendar.getInstance();
        startData.setTime(new Date(0));
        PhoneTimePickerView timePicker = new TimePickerBuilder(getCurrentActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                WritableMap writableMap = Arguments.createMap();
                // The chosen time is returned as epoch milliseconds in string form. Dismissing the
                // picker without confirming leaves the promise unsettled.
                writableMap.putString("time", date.getTime() + "");
                promise.resolve(writableMap);
            }
        }).isDialog(true).setDate(currentData)
                .setSubmitColor(0xFF5AC9D4).setRangDate(startData, Calendar.getInstance())
                .build();
        // hiddenDay is applied after build and before show, so the dialog opens without its day
        // column.
        timePicker.hiddenDay();
        timePicker.show();

    }

    @ReactMethod
    public void pickDateTime(ReadableMap params, final Promise promise) {
        // title and date are read with getString. An empty or unparsable date leaves the initial
        // selection at the current time; the parse error is only printed.
        String title = params.getString("title");
        String date = params.getString("date");
        Calendar selectedDate = Calendar.getInstance();
        if (!TextUtils.isEmpty(date)) {
            try {
                selectedDate.setTime(new Date(Long.parseLong(date)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // startDate begins at the epoch. It is applied only through setStartDate when minDate
        // parses, or through setRangDate when maxDate is present.
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date(0));
        TimePickerBuilder builder = new TimePickerBuilder(getCurrentActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("time", date.getTime() + "");
                promise.resolve(writableMap);
            }
        }).isDialog(true).setDate(selectedDate)
                .setTitleText(title)
                .setSubmitColor(0xFF5AC9D4);
        if (params.hasKey("minDate")) {
            try {
                String minDate = params.getString("minDate");
                // parseLong runs before setTime. A non-numeric minDate therefore leaves startDate
                // at the epoch and skips setStartDate.
                startDate.setTime(new Date(Long.parseLong(minDate)));
                builder.setStartDate(startDate);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (params.hasKey("maxDate")) {
            String maxDate = params.getString("maxDate");
            Calendar endDate = Calendar.getInstance();
            try {
                // A non-numeric maxDate leaves endDate at the current time. Example: minDate
                // "1000" and maxDate "abc" give a range from 1000 ms after the epoch until now.
                endDate.setTime(new Date(Long.parseLong(maxDate)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            builder = builder.setRangDate(startDate, endDate);
        }
        // type picks one of fourteen preset visibility arrays, 0 through 13, which are passed to
        // setType. Any other value, or no type key, keeps the builder's default columns.
        if (params.hasKey("type")) {
            int type = params.getInt("type");
            switch (type) {
                case 0:
                    builder.setType(new boolean[]{true, false, false, false, false, false, false});
                    break;
                case 1:
                    builder.setType(new boolean[]{true, true, false, false, false, false, false});
                    break;
                case 2:
                    builder.setType(new boolean[]{true, true, true, false, false, false, false});
                    break;
                case 3:
                    builder.setType(new boolean[]{true, true, true, true, false, false, false});
                    break;
                case 4:
                    builder.setType(new boolean[]{true, true, true, true, true, false, false});
                    break;
                case 5:
                    builder.setType(new boolean[]{true, true, true, true, true, true, false});
                    break;
                case 6:
                    builder.setType(new boolean[]{false, true, true, false, false, false, false});
                    break;
                case 7:
                    builder.setType(new boolean[]{false, true, true, true, false, false, false});
                    break;
                case 8:
                    builder.setType(new boolean[]{false, true, true, true, true, false, false});
                    break;
                case 9:
                    builder.setType(new boolean[]{false, true, true, true, true, true, false});
                    break;
                case 10:
                    builder.setType(new boolean[]{false, false, false, true, true, false, false});
                    break;
                case 11:
                    builder.setType(new boolean[]{false, false, false, true, true, true, false});
                    break;
                case 12:
                    builder.setType(new boolean[]{false, false, false, false, true, true, false});
                    break;
                case 13:
                    builder.setType(new boolean[]{true, false, false, false, false, false, true});
                    break;
                default:
                    break;
            }
        }
        PhoneTimePickerView timePicker = builder.build();
        timePicker.show();
    }

    @ReactMethod
    public void onPickerData(ReadableMap params, final Promise promise) {
        // Each element of data is turned into its string form, and index preselects a row. The
        // promise resolves with the chosen row's text under the key "title".
        ArrayList<Object> data = params.getArray("data").toArrayList();
        String title = params.getString("title");
        int index = params.getInt("index");
        ArrayList<String> options = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            options.add(data.get(i).toString());
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getCurrentActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                WritableMap writableMap = Arguments.createMap();
                // options1 is the position in the single-level option list, so it indexes options
                // directly.
                writableMap.putString("title", options.get(options1));
                promise.resolve(writableMap);
            }

            // Left empty, so a rate selection from the picker never settles the promise.
            @Override
            public void onRateOptionsSelect(double rate, View v) {
            }
        }).isDialog(true)
                .setTitleText(title)
                .setSubmitColor(0xFF5AC9D4)
                .build();
        pvOptions.setPicker(options);
        pvOptions.setSelectOptions(index);
        pvOptions.show();
    }

    @ReactMethod
    public void uploadFile(String path, final Promise promise) {
        // A single path is wrapped in a list so that it shares the list-based OSS upload. The
        // promise resolves with that file's URL.
        List<String> imgList = new ArrayList<>();
        imgList.add(path);
        updataImgListToAli(imgList, promise);
    }


    /**
     * 计算两点间的直线距离，单位：米
     */
    @ReactMethod
    public void getDistance(ReadableMap startPoint, ReadableMap endPoint, final Promise promise) {
        // Both maps must contain numeric latitude and longitude keys. Baidu's DistanceUtil returns
        // the straight-line distance in meters as a double.
        LatLng startLatLng = new LatLng(startPoint.getDouble("latitude"), startPoint.getDouble("longitude"));
        LatLng endLatLng = new LatLng(endPoint.getDouble("latitude"), endPoint.getDouble("longitude"));
        promise.resolve(DistanceUtil.getDistance(startLatLng, endLatLng));
    }

    @ReactMethod
    public void openAppSettings() {
        if (getCurrentActivity() != null) {
            CommUtil.openSetting(getCurrentActivity(), true);
        }
    }

    @ReactMethod
    public void openAppLocationService() {
        if (getCurrentActivity() != null) {
            // Opens the system location-source settings screen directly, without waiting for a
            // result.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * 检查是否有定位权限
     */
    @ReactMethod
    public void hasLocationPermission(Promise promise) {
        if (getCurrentActivity() != null) {
            // Only ACCESS_FINE_LOCATION is checked; coarse-only permission resolves false.
            promise.resolve(ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        } else {
            promise.resolve(false);
        }
    }

    /**
     * 检查定位服务是否开启
     */
    @ReactMethod
    public void hasLocationService(Promise promise) {
        if (getCurrentActivity() != null) {
            LocationManager locationManager = (LocationManager) getCurrentActivity().getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is checked, so a device with only network location enabled
            // resolves false.
            promise.resolve(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
        } else {
            promise.resolve(false);
        }
    }


    /**
     * 压缩后上传水印图片
     */
    @ReactMethod
    public void uploadWatermarkImage(String path, final Promise promise) {
        // When no activity is attached nothing happens and the promise is left unsettled.
        if (getCurrentActivity() != null) {

            Uri imageUri = Uri.fromFile(new File(path));
            Bitmap bitmap = null;
            try (InputStream in = getCurrentActivity().getContentResolver().openInputStream(imageUri)) {
                bitmap = BitmapFactory.decodeStream(in);
                // The decoded image is reduced by PhotoBitmapUtils.small and saved as a .jpeg
                // named with the current millisecond time in the image directory. The saved copy,
                // not the original path, is what gets uploaded.
                Bitmap smallBitmap = PhotoBitmapUtils.small(bitmap);

                String picPath = GlobeContext.getDirectoryPath(DirType.image) + File.separator
                        + System.currentTimeMillis() + ".jpeg";
                PhotoBitmapUtils.savePhotoToFold(smallBitmap, GlobeContext.get().getApplicationContext(), picPath);
                //picPath 就是小图的存放路径
                if (smallBitmap != null && !smallBitmap.isRecycled()) {
                    // The reduced bitmap is recycled once saved, since later steps use only the
                    // file path.
                    smallBitmap.recycle();
                }
                List<String> imgList = new ArrayList<>();
                imgList.add(picPath);
                updataImgListToAli(imgList, promise);
            } catch (IOException e) {
                e.printStackTrace();
                // Read errors reject with a user-facing message. Upload failures are reported
                // separately inside updataImgListToAli.
                promise.reject("图片上传失败，请稍后重试");
            }


        }
    }

    /**
     * 获取文件大小
     */
    @ReactMethod
    public void getFileSize(String path, final Promise promise) throws Exception {
        if (path != null && path.startsWith("file://")) {
            path = path.replace("file://", "");
        }
        String realFilePath = FileUtils.getRealFilePath(getCurrentActivity(), Uri.parse(path));
        File file = new File(realFilePath);
        long size = 0;
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                // The size comes from FileInputStream.available() and is returned as a decimal
                // string under "size".
                size = fis.available();
            }
        } else {
            // A missing file is created empty and logged, and "0" is returned. Exceptions from
            // createNewFile or getRealFilePath propagate out of the method.
            file.createNewFile();
            Logger.e("获取文件大小不存在!");
        }
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("size", size + "");
        promise.resolve(writableMap);
    }


    /**
     * The map must be a ReadableNativeMap, or the cast throws. Null keys and null values are
     * skipped, and a key that JSONObject rejects is logged and dropped while the others are kept.
     */
    private JSONObject convertToJSONObject(ReadableMap properties) {
        if (properties == null) {
            return null;
        }
        JSONObject ret = new JSONObject();
        ReadableNativeMap readableNativeMap = (ReadableNativeMap) properties;
        HashMap<String, Object> objectHashMap = readableNativeMap.toHashMap();
        for (String key : objectHashMap.keySet()) {
            if (key != null && objectHashMap.get(key) != null) {
                try {
                    ret.put(key, objectHashMap.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }


    //上传图片到阿里云服务
    private void updataImgListToAli(List<String> imgPath, final Promise promise) {
        Logger.d("updataImgListToAli====>");
        // The upload starts only from the init callback, so the OSS client is ready before use.
        // resetNumber runs before each upload.
        ALiOSS.getInstance().initOSS(getReactApplicationContext(), new ALiOSS.InitCallBack() {
            @Override
            public void callBack() {
                ALiOSS.getInstance().resetNumber();
                ALiOSS.getInstance().upload(imgPath, false, false, new ALiOSS.ListCallback() {
                    @Override
                    public void onSuccess(List<String> imgUrlList, List<String> picPathList) {
                        WritableMap map = Arguments.createMap();
                        // Only the first URL is returned, which matches the single-path lists
                        // built by both callers.
                        map.putString("imageUrl", imgUrlList.get(0));
                        promise.resolve(map);
                    }

                    @Override
                    public void onSuccessBean(List<RecordRean> imgUrlList, List<String> picPathList) {

                    }

                    @Override
                    public void onFailure() {
                        // Failure is reported with a toast and rejects the promise.
                        ToastUtil.showToast(getReactApplicationContext(), "图片上传失败，请稍后重试");
                        promise.reject("图片上传失败，请稍后重试");
                    }


                });

            }
        });
    }

    @ReactMethod
    public void exitApp() {
        if (getCurrentActivity() != null) {
            // Every process returned by getRunningAppProcesses other than this one is killed
            // first. This process is killed last, and System.exit(0) follows it.
            ActivityManager activityManager = (ActivityManager) getCurrentActivity().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            // 杀死该应用进程
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                if (appProcess.pid != Process.myPid()) {
                    Process.killProcess(appProcess.pid);
                }
            }
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }


    @ReactMethod
    public void isEmulator(final Promise promise) {
        // Checked in three stages, and each stage resolves true as soon as it matches: build
        // properties first, then the network operator name, then whether any app can handle a dial
        // intent.
        boolean isEmulator = false;
        // Android SDK emulator
        isEmulator = isEmulator || (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT));
        if (isEmulator) {
            promise.resolve(true);
            return;
        }
        // From this point a current activity is required; without one, getCurrentActivity()
        // returns null and the call throws.
        TelephonyManager telephonyManager = (TelephonyManager) getCurrentActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager or a null operator name both become an empty string, so the
        // comparison that follows cannot fail on null.
        String operator = telephonyManager != null ? telephonyManager.getNetworkOperatorName() : "";
        if (operator == null) {
            operator = "";
        }
        /* 根据运营商名称判断 */
        isEmulator = isEmulator || operator.toLowerCase().equals("android");
        if (isEmulator) {
            promise.resolve(true);
            return;
        }
        /* 根据能否拨号判断 */
        Intent phoneIntent = new Intent();
        // A device with no activity able to handle a tel: dial intent is counted as an emulator.
        phoneIntent.setData(Uri.parse("tel:" + 123456));
        phoneIntent.setAction(Intent.ACTION_DIAL);
        isEmulator = isEmulator || phoneIntent.resolveActivity(getCurrentActivity().getPackageManager()) == null;
        promise.resolve(isEmulator);
    }

    @ReactMethod
    public void openSelect(ReadableMap params, final Promise promise) {
        // Each entry of data must be a map with a "name" string, which is shown as the option
        // label.
        final ReadableArray data = params.getArray("data");
        String title = params.getString("title");
        ArrayList<String> options = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            options.add(data.getMap(i).getString("name"));
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getCurrentActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The whole selected map is copied into the result, so callers get back every
                // field they passed for that entry. With empty data the promise is never settled.
                if (data.size() > 0) {
                    ReadableMap map = data.getMap(options1);
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.merge(map);
                    promise.resolve(writableMap);
                }
            }

            @Override
            public void onRateOptionsSelect(double rate, View v) {
            }
        }).isDialog(true)
                .setTitleText(title)
                .setSubmitColor(0xFF36CBD9)
                .build();
        pvOptions.setPicker(options);
        pvOptions.show();
    }

    @ReactMethod
    public void submitPolicyGrant() {
        // Reports to MobSDK that the user granted its privacy policy; the value passed is always
        // true.
        MobSDK.submitPolicyGrantResult(true);
    }

    @ReactMethod
    public void setUserAgreePrivacy() {
    }

    @ReactMethod
    public void setupAllSDK() {
        // Posts a UserAgreePrivacyEvent on the shared RxBus, and whatever subscribes to it carries
        // out the SDK setup.
        RxBusUtils.getDefault().post(new UserAgreePrivacyEvent());
    }


    @Override
    public String getName() {
        return "CommonModule";
    }


}
