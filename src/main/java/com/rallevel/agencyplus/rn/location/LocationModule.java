/*
 * Bridges device location and city selection to React Native. getCurrentLocation asks for fine
 * location permission through XXPermissions, showing an explanation dialog first, then asks the
 * current BaseActivity to relocate. It turns the returned BDLocation into a map of latitude,
 * longitude, address and city that resolves the JS promise. setCityInfo flattens a city map from
 * JS into a JSONObject, maps it into a CityInfoBean with Gson, copies the two select-city fields
 * explicitly and stores the bean through PreferencesHelper. Both methods need a current activity,
 * and getCurrentLocation casts it to BaseActivity, so the host activity must extend that class.
 */
package com.rallevel.agencyplus.rn.location;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.bean.CityInfoBean;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.utils.CommUtil;
import com.rallevel.agencyplus.utils.PermissionInterceptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationModule extends ReactContextBaseJavaModule {
    public LocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LocationModule";
    }

    @ReactMethod
    public void getCurrentLocation(final Promise promise) {
        if (getCurrentActivity() != null) {
            XXPermissions.with(getCurrentActivity())
                    .permission(Permission.ACCESS_FINE_LOCATION)
                    .interceptor(new PermissionInterceptor() {
                        @Override
                        public String getMessage() {
                            // Text shown by the interceptor before the system prompt, prefixed
                            // with the app name read from resources.
                            return getCurrentActivity().getString(R.string.app_name) + "将在您选择城市、考勤打卡时使用您的定位权限，以方便您选择当前定位的城市、进行打卡签到";
                        }

                        @Override
                        public String getTitle() {
                            return "定位权限";
                        }
                    })
                    .request(new OnPermissionCallback() {

                        // The `all` flag is not checked; relocation is handed to the activity,
                        // which reports back through LocationCallback.
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            ((BaseActivity) getCurrentActivity()).reLocation(new BaseActivity.LocationCallback() {
                                @Override
                                public void onReceiveLocation(BDLocation bdLocation) {
                                    // A null location, or one without an address string, counts as
                                    // a failure, so a fix that has coordinates but no address is
                                    // still rejected.
                                    if (bdLocation == null || TextUtils.isEmpty(bdLocation.getAddrStr())) {
                                        promise.reject("定位失败，请确认是否开启了GPS定位");
                                    } else {
                                        WritableMap writableMap = Arguments.createMap();
                                        // Every value is sent as a string; the doubles become text
                                        // through concatenation, so 31.23 becomes "31.23".
                                        writableMap.putString("latitude", bdLocation.getLatitude() + "");
                                        writableMap.putString("longitude", bdLocation.getLongitude() + "");
                                        writableMap.putString("detailName", bdLocation.getAddrStr());
                                        writableMap.putString("cityName", bdLocation.getCity());
                                        promise.resolve(writableMap);
                                    }
                                }
                            });

                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // Rejects whether or not the user chose never to be asked again.
                            promise.reject("当前未开启定位权限，无法开始轮岗接待");
                        }
                    });
        }
    }

    @ReactMethod
    public void setCityInfo(final ReadableMap readableMap) {
        if (getCurrentActivity() == null) return;
        JSONObject jsonObject = convertToJSONObject(readableMap);
        // Gson fills the bean from the JSON text; bean fields that have no matching key in the map
        // are left as they were.
        CityInfoBean cityInfoBean = CommUtil.getGson().fromJson(jsonObject.toString(), CityInfoBean.class);
        Logger.e("LocationModule===setCityInfo=====》" + cityInfoBean.toString());
        try {
            // If either key is missing, getString throws a JSONException that is only printed, so
            // the bean is still saved with whatever Gson filled in.
            cityInfoBean.setSelectCityCode(jsonObject.getString("selectCityCode"));
            cityInfoBean.setSelectCityName(jsonObject.getString("selectCityName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PreferencesHelper.getInstance().setCityInfo(cityInfoBean);
        // Reads the preference back so the log shows what was actually stored.
        Logger.e("LocationModule===getCityInfo=====》" + PreferencesHelper.getInstance().getCityInfo().toString());
    }

    /**
     * Copies each entry of the bridge map into a JSONObject, skipping null keys and null values.
     * The cast assumes the map passed from JS is a ReadableNativeMap.
     */
    private JSONObject convertToJSONObject(ReadableMap readableMap) {
        if (readableMap == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        ReadableNativeMap readableNativeMap = (ReadableNativeMap) readableMap;

        HashMap<String, Object> hashMap = readableNativeMap.toHashMap();
        Set set = hashMap.keySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {

            String key = (String) iterator.next();
            if (key == null || hashMap.get(key) == null) {
                continue;
            }
            try {
                // put throws JSONException for a number that is not finite; the exception is
                // printed and only that key is dropped.
                jsonObject.put(key, hashMap.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }
}
