/*
 * Copies flex value sets from the server into the local database when started. onStartCommand
 * creates a SynModel and calls synFlexData. The response maps each set key to a list of JSON
 * objects; each object is converted with Gson into a FlexValue, given its key and stored through
 * FlexValueDao. onDestroy detaches the model and drops the reference.
 */
package com.rallevel.agencyplus.service.syn;

import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.j256.ormlite.android.apptools.OrmLiteBaseService;
import com.rallevel.agencyplus.bean.FlexValue;
import com.rallevel.agencyplus.dao.DatabaseHelper;
import com.rallevel.agencyplus.dao.FlexValueDao;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.net.mutual.Callback;
import com.rallevel.agencyplus.net.mutual.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SynDataService extends OrmLiteBaseService<DatabaseHelper> {
    private SynModel synModel;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 同步值集
        synModel = new SynModel(getBaseContext());

        synFlexData();
        return super.onStartCommand(intent, flags, startId);
    }

    private FlexValueDao flexValueDao;

    private void synFlexData() {
        synModel.queryFlex(new Callback<HttpResponse<HashMap<String,Object>>>() {
            @Override
            public void onErrorResponse(Throwable throwable, String message) {
                Logger.e("同步值集错误...:"+throwable.getMessage());
            }

            @Override
            public void onResponse(HttpResponse<HashMap<String,Object>> httpResponse) {
                // A new DAO over the OrmLite helper is built for each response.
                flexValueDao = new FlexValueDao(getHelper());
                // Existing rows are cleared only when the response has at least one key, so an
                // empty map leaves the stored values untouched.
                if (httpResponse.data.keySet().size() != 0) {
                    flexValueDao.clearAll();
                }
                Iterator<String> keys = httpResponse.data.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // With an Object value type, Gson parses each JSON object as a LinkedTreeMap;
                    // writing it back to JSON and reading it as FlexValue maps its fields onto the
                    // bean. For example, a key with two objects adds two rows that carry that key.
                    ArrayList<LinkedTreeMap<String,String>> values = (ArrayList<LinkedTreeMap<String,String>>) httpResponse.data.get(key);
                    for (int i = 0; i < values.size(); i++) {
                        Gson gson = new Gson();
                        String jsonObj = gson.toJson(values.get(i));
                        FlexValue flexValue = gson.fromJson(jsonObj, FlexValue.class);
                        flexValue.setKey(key);
                        flexValueDao.add(flexValue);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synModel.detach();
        synModel = null;
    }
}
