/*
 * Covers the data and event modules. SysConfigModule serves base URLs and the project setting from
 * PreferencesHelper, and FlexModule serves rows of the FlexValue table. The tests also cover
 * UMConfigure start-up, closing the splash dialog and a shake reaching the JS side. State the
 * screen or a module fills in the background is awaited with TestEnv.waitFor, and promise results
 * are read through map.
 */
package com.rallevel.agencyplus.rn;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.facebook.react.bridge.JSRecorder;
import com.j256.ormlite.table.TableUtils;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.base.SystemConfigsBean;
import com.rallevel.agencyplus.bean.FlexValue;
import com.rallevel.agencyplus.dao.FlexValueDao;
import com.rallevel.agencyplus.mvp.rn.RNActivity;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rn.common.RNShakeEventModule;
import com.rallevel.agencyplus.rn.common.SplashScreen;
import com.rallevel.agencyplus.rn.data.FlexModule;
import com.rallevel.agencyplus.rn.data.SysConfigModule;
import com.rallevel.agencyplus.rn.data.WUStatisticsModule;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataAndEventModulesTest {

    private RNActivity activity;

    @Before
    public void setUp() {
        activity = Js.start();
    }

    @After
    public void tearDown() {
        Js.stop();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }

    @Test
    public void baseUrlsFromConfigsElseDefaults() {
        SysConfigModule config = Js.module(SysConfigModule.class);
        // the RN screen loads the app configs at start
        TestEnv.waitFor(() -> PreferencesHelper.getInstance().getSystemConfigs() != null
                && PreferencesHelper.getInstance().getSystemConfigs().containsKey("QDGL_URL"));
        // Both in-field getters return the stored value unchanged.
        String stored = PreferencesHelper.getInstance().getSystemConfigs().get("ERPYZG_H5_URL").getValue();
        assertEquals(stored, map(Js.result(config::getInFiledBaseUrl)).get("ERPYZG_H5_URL"));
        assertEquals(stored, map(Js.result(config::getFiledBaseUrl)).get("ERPYZG_H5_URL"));

        // one of the four addresses missing: all four come from the defaults
        Map<String, SystemConfigsBean> partial = new HashMap<>(PreferencesHelper.getInstance().getSystemConfigs());
        // Removing one of the four keys is enough to make the getter fall back.
        partial.remove("QDGL_URL");
        PreferencesHelper.getInstance().setSystemConfigs(partial);
        Map<String, Object> urls = map(Js.result(config::getFiledBaseUrl));
        // ERPYZG_H5_URL still has a stored value, yet the default comes back, so the fallback
        // replaces all four addresses, not just the missing one.
        assertEquals("https://static.agency.example/s-erpyzg/", urls.get("ERPYZG_H5_URL"));
        assertEquals("https://wxapp.agency.example", urls.get("WX_URL"));

        // With no configs at all, the out-field getter also returns its default.
        PreferencesHelper.getInstance().setSystemConfigs(new HashMap<>());
        assertEquals("https://static.agency.example/s-manager/", map(Js.result(config::getOutFiledBaseUrl)).get("MANAGER_H5_URL"));
    }

    @Test
    public void projectSettingIsFetchedAndStored() {
        SysConfigModule config = Js.module(SysConfigModule.class);
        // Before any refresh, no configId is stored.
        assertEquals(null, map(Js.result(config::getProjectSetting)).get("configId"));
        config.refreshProjectSetting("P001");
        // The refresh finishes in the background, so the test polls until the fetched configId is
        // stored before reading the setting.
        TestEnv.waitFor(() -> "CFG001".equals(PreferencesHelper.getInstance().getProjectSetting().getConfigId()));
        Map<String, Object> setting = map(Js.result(config::getProjectSetting));
        assertEquals("P001", setting.get("projectId"));
        assertEquals(60, ((Number) setting.get("mandatoryReminderTime")).intValue());
        assertEquals(300, ((Number) setting.get("distanceRange")).intValue());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void flexValuesByKeyAndQueryFailure() throws Exception {
        FlexValueDao dao = new FlexValueDao(activity.getHelper());
        FlexValue value = new FlexValue();
        value.setKey("SPC_TEST");
        value.setTypeCode("A");
        value.setTypeName("甲");
        // One row is inserted under the key, so a lookup by that key must return exactly that row.
        dao.add(value);
        FlexModule flex = Js.module(FlexModule.class);
        List<Object> rows = (List<Object>) Js.result(p -> flex.getFlex("SPC_TEST", p));
        assertEquals(1, rows.size());
        assertEquals("甲", map(rows.get(0)).get("typeName"));
        // An unknown key resolves an empty list, not a rejection.
        assertTrue(((List<Object>) Js.result(p -> flex.getFlex("NONE", p))).isEmpty());

        // a failed query (no table) rejects; the helper outlives the test, so the table comes back
        activity.getHelper().getWritableDatabase().execSQL("DROP TABLE tb_flex_value");
        try {
            Js.Result failed = new Js.Result();
            flex.getFlex("SPC_TEST", failed.promise);
            assertEquals("值集查询失败", failed.rejected());
        } finally {
            TableUtils.createTable(activity.getHelper().getConnectionSource(), FlexValue.class);
        }

        // no screen attached (app in the background): rejected too
        Js.stop();
        Js.Result noScreen = new Js.Result();
        flex.getFlex("SPC_TEST", noScreen.promise);
        activity = Js.start();
        assertEquals("值集查询失败", noScreen.rejected());
    }

    @Test
    public void uMengStartsWithTheManifestKey() {
        WUStatisticsModule stats = Js.module(WUStatisticsModule.class);
        stats.initUMeng();
        // UMConfigure's static sAppkey holds the key passed at start-up, and the init status
        // reports success.
        assertEquals("YOUR_UMENG_KEY", UMConfigure.sAppkey);
        assertTrue(UMConfigure.getInitStatus());
        // No assertion follows, so this call passes as long as it does not throw.
        stats.onEventObject("share_click", Js.map("from", "poster"));
    }

    @Test
    public void splashCloses() {
        // The splash dialog opened with the activity is still the latest dialog, and rl_container
        // identifies it.
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        assertTrue(splash.findViewById(R.id.rl_container) != null);
        Js.module(SplashScreen.class).close();
        // Closing is checked only after a 50 ms idle.
        TestEnv.idle(50);
        assertFalse(splash.isShowing());
    }

    @Test
    public void shakeReachesJs() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is registered before start so the module has a sensor to listen to.
        shadow.addSensor(accelerometer);
        Js.module(RNShakeEventModule.class).start();
        // Worked case: four readings with x swinging between +20 and -20 and gravity on z,
        // timestamped 100,000,000 ns (0.1 s) apart. That is enough for a ShakeEvent to appear
        // among the events JSRecorder captured.
        float[] xs = {20f, -20f, 20f, -20f};
        for (int i = 0; i < xs.length; i++) {
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{xs[i], 0f, 9.8f}).setTimestamp(100_000_000L * (i + 1)).build());
        }
        assertTrue(JSRecorder.getEvents().stream().anyMatch(e -> "ShakeEvent".equals(e.name)));
    }
}
