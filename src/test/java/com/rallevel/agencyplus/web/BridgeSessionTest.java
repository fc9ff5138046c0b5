/*
 * Checks what the page reads from the app through the bridge, and the bridge's loader and
 * status-bar calls. Each read answers as a javascript:callback URL, which jsResult parses. The
 * session values come from the test setup, the preferences, local storage and the FlexValue table.
 * Loader and status-bar calls are checked through the shown dialog, a view event and the host
 * window's colour.
 */
package com.rallevel.agencyplus.web;

import android.app.Dialog;
import android.graphics.Color;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.bean.CityInfoBean;
import com.rallevel.agencyplus.bean.FlexValue;
import com.rallevel.agencyplus.dao.DatabaseHelper;
import com.rallevel.agencyplus.dao.FlexValueDao;
import com.rallevel.agencyplus.preference.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Groups A and B: what the page reads from the app, and the page's loader and status bar. */
@RunWith(RobolectricTestRunner.class)
public class BridgeSessionTest extends WebTestBase {

    @Test
    public void thePageReadsTheSessionData() throws Exception {
        // Each getter answers with its callback name, so the values are told apart by name.
        bridge.getEnvHost("", "env");
        assertEquals("https://mobile.agency.example", jsResult("env"));
        bridge.getBaseUrl("", "base");
        assertEquals("https://api.agency.example/", jsResult("base"));
        bridge.getUserInfo("", "user");
        org.json.JSONObject user = new org.json.JSONObject(jsResult("user"));
        assertEquals("demo", user.getString("userName"));
        assertEquals(7, user.getLong("userId"));
        bridge.getVersion("", "version");
        assertTrue(new org.json.JSONObject(jsResult("version")).has("versionName"));
        bridge.getStatusBarHeight("", "bar");
        assertTrue(new org.json.JSONObject(jsResult("bar")).has("statusBarHeight"));

        // The city stored in preferences is what getCityInfo returns.
        CityInfoBean city = new CityInfoBean();
        city.setSelectCityName("杭州");
        PreferencesHelper.getInstance().setCityInfo(city);
        bridge.getCityInfo("", "city");
        assertTrue(jsResult("city").contains("杭州"));

        // The value stored under key draft must be readable through getLocalStorage with the same
        // key.
        bridge.putLocalStorage("{\"key\":\"draft\",\"value\":\"第一稿\"}", "");
        bridge.getLocalStorage("{\"key\":\"draft\"}", "read");
        assertEquals("第一稿", jsResult("read"));
        // A key argument that is not JSON must not throw; the check after it reads the earlier
        // answer under read.
        bridge.getLocalStorage("not json", "read2");
        assertEquals("第一稿", jsResult("read"));
    }

    @Test
    public void flexValuesComeFromTheLocalTable() throws Exception {
        FlexValueDao dao = new FlexValueDao(OpenHelperManager.getHelper(app, DatabaseHelper.class));
        FlexValue value = new FlexValue();
        value.setKey("SPC_CUS_001");
        value.setTypeName("男");
        dao.add(value);
        // The key comes as a JSON string literal, and the answer is a JSON array of the matching
        // rows.
        bridge.queryFlexValue("\"SPC_CUS_001\"", "flex");
        assertEquals("男", new org.json.JSONArray(jsResult("flex")).getJSONObject(0).getString("typeName"));
    }

    @Test
    public void loaderAndStatusBarFollowThePage() {
        bridge.openLoader("", "");
        TestEnv.idle(10);
        // The loader is a dialog shown on the main looper, so the looper is idled before checking
        // it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        bridge.closeLoader("", "");
        TestEnv.idle(400);
        assertFalse(loading.isShowing());

        // setLightStatusBar only sends isBlack to RN as an event and sets no window colour itself.
        bridge.setLightStatusBar("{\"isBlack\":true}", "");
        assertEquals(true, event("onStatusBarChange").get("isBlack"));
        // The hex colour is parsed into the window's status-bar colour, so #FF0000 must equal
        // Color.RED.
        bridge.setStatusBarColor("{\"statusBarColor\":\"#FF0000\",\"isBlack\":false}", "");
        TestEnv.idle(10);
        assertEquals(Color.RED, host.getWindow().getStatusBarColor());
    }
}
