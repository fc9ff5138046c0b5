/*
 * Exposes a value-set lookup to React Native JavaScript. getFlex opens FlexValueDao on the
 * database helper of the current activity, which must be a BaseActivity. It queries rows whose
 * "key" column matches and resolves the promise with an array of maps, one per row, each holding
 * five string fields.
 */
package com.rallevel.agencyplus.rn.data;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.bean.FlexValue;
import com.rallevel.agencyplus.dao.FlexValueDao;

import java.util.List;

public class FlexModule extends ReactContextBaseJavaModule {

    public FlexModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }
    @ReactMethod
    public void getFlex(String key, Promise promise) {
        // With no current activity there is no database helper to open, so the promise is rejected
        // before the cast below.
        if (getCurrentActivity() == null) {
            promise.reject("值集查询失败");
            return;
        }

        FlexValueDao dao = new FlexValueDao(((BaseActivity) getCurrentActivity()).getHelper());
        List<FlexValue> mResult = dao.queryByColumn("key", key);
        // Only a null result rejects; an empty list still resolves, with an empty array.
        if (mResult == null) {
            promise.reject("值集查询失败");
        } else {
            WritableArray dataAry = Arguments.createArray();
            for (FlexValue flex : mResult) {
                WritableMap dataMap = Arguments.createMap();
                dataMap.putString("typeId", flex.getTypeId());
                dataMap.putString("typeCode", flex.getTypeCode());
                dataMap.putString("typeName", flex.getTypeName());
                dataMap.putString("attributeSortOrder", flex.getAttributeSortOrder());
                dataMap.putString("key", flex.getKey());
                dataAry.pushMap(dataMap);
            }
            promise.resolve(dataAry);
        }
    }

    @Override
    public String getName() {
        return "FlexModule";
    }
}
