/*
 * Exercises CommonModule's bridge methods on the activity that Js.start returns. Each test calls
 * one module method and then checks a side effect that Robolectric records: window colours and
 * flags, shown dialogs and toasts, started intents, or the value the promise settles with. The
 * picker tests share three helpers. column finds a NumberPicker in the latest dialog.
 * scrollForward moves it one step and notifies its listener. submit clicks the dialog's submit
 * button and then reads the result. Every test is bracketed by Js.start in setUp and Js.stop in
 * tearDown.
 */
package com.rallevel.agencyplus.rn;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mob.MobSDK;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.mvp.rn.RNActivity;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rn.common.CommonModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonModuleTest {

    private RNActivity activity;
    private CommonModule common;

    @Before
    public void setUp() {
        activity = Js.start();
        common = Js.module(CommonModule.class);
    }

    @After
    public void tearDown() {
        Js.stop();
    }

    /**
     * Turns a one-based month into Calendar's zero-based month, hence month - 1. Seconds and
     * milliseconds are zeroed so two calls with the same arguments give the same value, which the
     * tests rely on when they compare the module's "time" string against one built here.
     */
    private static long millis(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day, hour, minute, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Column i of the picker dialog shown last (year, month, day, hour, minute, second, week). */
    private static NumberPicker column(int i) {
        // Each column is a ViewGroup whose first child is the NumberPicker. Tests read the wrapper
        // through getParent to see whether a picker type shows or hides that column.
        ViewGroup columns = ShadowDialog.getLatestDialog().findViewById(R.id.picker_columns);
        return (NumberPicker) ((ViewGroup) columns.getChildAt(i)).getChildAt(0);
    }

    /** Scrolls a picker one step on, as a user's fling ends: new value, then the picker's listener. */
    private static void scrollForward(NumberPicker picker) {
        int old = picker.getValue();
        // setValue on its own does not notify the OnValueChangeListener, because only user input
        // does that.
        picker.setValue(old + 1);
        // The listener sits in NumberPicker's private mOnValueChangeListener field, so it is read
        // by reflection and called by hand with the old and new values. Without this call the
        // module would never see the scroll.
        NumberPicker.OnValueChangeListener listener = ReflectionHelpers.getField(picker, "mOnValueChangeListener");
        if (listener != null) {
            listener.onValueChange(picker, old, picker.getValue());
        }
    }

    private static Object submit(Js.Result result) {
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_submit).performClick();
        // The promise is read only after the submit click, so a test sees the value the dialog
        // holds at the moment of submitting.
        return result.get();
    }

    @Test
    public void statusBarAndFullScreen() {
        View decor = activity.getWindow().getDecorView();
        common.setStatusBarBlack();
        assertEquals(Color.BLACK, activity.getWindow().getStatusBarColor());
        // The black bar must clear the light-status-bar flag, while the white bar below must set
        // it. The flag is checked by masking the decor view's system UI visibility.
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        common.setStatusBarWhite();
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        // The transparent variant leaves the light-status-bar flag cleared, like the black one.
        common.setStatusBarTransWhite();
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        common.setStatusBarColor("#336699");
        assertEquals(Color.parseColor("#336699"), activity.getWindow().getStatusBarColor());
        common.setLightStatusBar(true);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        common.setFullScreen(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Switching full screen off must remove FLAG_FULLSCREEN from the window attributes, not
        // just leave it set.
        common.setFullScreen(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private static boolean loadingShowing() {
        // Every dialog shown so far is scanned, not only the latest, because the splash dialog and
        // the loading dialog can both be open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // the splash overlay (rl_container) shows a tip too
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_tip) != null && dialog.findViewById(R.id.rl_container) == null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loadingShowsHidesAndSkipsShortWaits() {
        common.showTipLoading("上传中");
        TestEnv.idle(10);
        assertTrue(loadingShowing());
        assertEquals("上传中", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)).getText().toString());
        common.hideLoading();
        // The check waits 350 ms after hideLoading instead of checking at once.
        TestEnv.idle(350);
        assertFalse(loadingShowing());

        // a request shorter than 1.5 s never shows the indicator
        common.showLoadingDelay();
        TestEnv.idle(1000);
        common.hideLoadingDelay();
        TestEnv.idle(2000);
        assertFalse(loadingShowing());
        // Worked case: 1600 ms is past the 1.5 s threshold, so this delayed show appears. The
        // earlier one was hidden at 1000 ms, before the threshold, and never showed.
        common.showLoadingDelay();
        TestEnv.idle(1600);
        assertTrue(loadingShowing());
    }

    @Test
    public void keyboardWorkaroundKeepsContentHeight() {
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        int height = content.getLayoutParams().height;
        // Installing and then cancelling the workaround must leave the layout height of the
        // content view (the first child of android.R.id.content) as it was.
        common.androidBug5497Workaround();
        common.cancelAndroidBug5497Workaround();
        assertEquals(height, content.getLayoutParams().height);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void toastTitleVersionsAndBasePath() {
        common.toast("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // The value under the $title key becomes the activity's title.
        common.setSensorsProperties(Js.map("$title", "客户详情"));
        assertEquals("客户详情", activity.getTitle().toString());

        // versionCode is read through Number so the check holds whatever numeric type the map
        // stores.
        Map<String, Object> version = (Map<String, Object>) Js.result(common::getNativeVersion);
        assertEquals("4.10.4", version.get("versionName"));
        assertEquals(830, ((Number) version.get("versionCode")).intValue());
        PreferencesHelper.getInstance().setLocalRnFileVersion("57");
        // The version is stored as the string "57" but resolved as the integer 57.
        assertEquals(57, Js.result(common::getNativeRNVersion));
        assertEquals("https://apihub.example", ((Map<String, Object>) Js.result(common::getBasePath)).get("basePath"));
        assertEquals("", Js.result(common::getProvince));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void pickMonthStaysWithinPastMonths() {
        Js.Result result = new Js.Result();
        // The start date goes in as a string of epoch milliseconds.
        long march = millis(2020, 3, 15, 10, 30);
        common.pickMonth(march + "", result.promise);
        // Column 2 (day) is hidden, so a month picker shows only year and month.
        assertEquals(View.GONE, ((View) column(2).getParent()).getVisibility());
        // The year column stops at the current year, so no future year can be picked.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), column(0).getMaxValue());
        // Worked case: one step forward on the month column turns the mid-March start into the
        // same day and time in April, and the submitted "time" is exactly that value.
        scrollForward(column(1));
        assertEquals(millis(2020, 4, 15, 10, 30) + "", ((Map<String, Object>) submit(result)).get("time"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void pickDateTimeKeepsToTheRange() {
        Js.Result result = new Js.Result();
        long min = millis(2020, 1, 1, 8, 0);
        // Every date goes in as an epoch-millisecond string, and type 4 picks the column layout
        // that is checked below.
        common.pickDateTime(Js.map("title", "到访时间", "date", millis(2019, 6, 1, 9, 0) + "",
                "minDate", min + "", "maxDate", millis(2020, 6, 30, 18, 0) + "", "type", 4), result.promise);
        assertEquals("到访时间", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.picker_title)).getText().toString());
        // Type 4 shows the minute column (4) and hides the seconds column (5).
        assertEquals(View.VISIBLE, ((View) column(4).getParent()).getVisibility());
        assertEquals(View.GONE, ((View) column(5).getParent()).getVisibility());
        assertEquals(6, column(1).getMaxValue()); // 2020 ends at June
        assertEquals(8, column(3).getMinValue()); // 1 January starts at 08:00
        // The given date lies before minDate, so the picker starts clamped at minDate, and
        // submitting without scrolling returns min exactly.
        assertEquals(min + "", ((Map<String, Object>) submit(result)).get("time"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void pickWeekGivesItsFirstDay() {
        Js.Result result = new Js.Result();
        // Type 13 is the week picker: the result is the first day of the week that holds the given
        // date.
        common.pickDateTime(Js.map("title", "周报", "date", millis(2024, 5, 15, 9, 0) + "", "type", 13), result.promise);
        long time = Long.parseLong((String) ((Map<String, Object>) submit(result)).get("time"));
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(time);
        // The result must fall on the calendar's first day of week and within the seven days
        // ending at the given date. It must be later than one week before that date and no later
        // than the date itself.
        assertEquals(picked.getFirstDayOfWeek(), picked.get(Calendar.DAY_OF_WEEK));
        assertTrue(time <= millis(2024, 5, 15, 9, 0) && time > millis(2024, 5, 8, 9, 0));
    }

    @Test
    public void optionPickersResolveTheChosenItem() {
        Js.Result text = new Js.Result();
        // Index 1 preselects the second entry, and the result is a map with that entry under the
        // key "title".
        common.onPickerData(Js.map("data", Arrays.asList("A", "B", "C"), "title", "选择", "index", 1), text.promise);
        assertEquals(java.util.Collections.singletonMap("title", "B"), submit(text));

        Js.Result item = new Js.Result();
        // With no index the picker starts on the first item. One scroll moves it to the second,
        // whose whole map, every key included, is resolved.
        common.openSelect(Js.map("data", Arrays.asList(Js.map("name", "一期", "id", "1"), Js.map("name", "二期", "id", "2")),
                "title", "项目"), item.promise);
        scrollForward(column(0));
        Map<String, Object> expected = new HashMap<>();
        expected.put("name", "二期");
        expected.put("id", "2");
        assertEquals(expected, submit(item));
    }

    @Test
    public void distanceIsGreatCircleMeters() {
        // Worked case: one degree of longitude along the equator is 2πR/360. That gives about
        // 111,195 m for a radius of 6371 km, or about 111,319 m for 6378.137 km, and the window
        // accepts either. The assertion message carries the measured value.
        double meters = ((Number) Js.result(p -> common.getDistance(Js.map("latitude", 0.0, "longitude", 0.0),
                Js.map("latitude", 0.0, "longitude", 1.0), p))).doubleValue();
        assertTrue(String.valueOf(meters), meters > 111000 && meters < 111400);
    }

    @Test
    public void settingsAndLocationChecks() {
        Application app = RuntimeEnvironment.getApplication();
        common.openAppSettings();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app through a "package:" data URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        common.openAppLocationService();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Fine location is not granted at first. Granting it flips the answer to true.
        assertEquals(false, Js.result(common::hasLocationPermission));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(true, Js.result(common::hasLocationPermission));
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Only the GPS provider is switched, and hasLocationService follows it both ways.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals(false, Js.result(common::hasLocationService));
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals(true, Js.result(common::hasLocationService));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void fileSizeAndMissingFile() throws Exception {
        File file = new File(activity.getCacheDir(), "a.txt");
        Files.write(file.toPath(), "hello".getBytes());
        assertEquals("5", ((Map<String, Object>) Js.result(p -> getFileSize("file://" + file.getPath(), p))).get("size"));
        File missing = new File(activity.getCacheDir(), "b.txt");
        // A missing file gives size "0", and the next assertion shows the call creates the file.
        assertEquals("0", ((Map<String, Object>) Js.result(p -> getFileSize(missing.getPath(), p))).get("size"));
        assertTrue(missing.exists());
    }

    /**
     * getFileSize declares a checked exception, which a promise lambda cannot throw. It is
     * rethrown as an AssertionError so the test fails instead of the lambda failing to compile.
     */
    private void getFileSize(String path, com.facebook.react.bridge.Promise promise) {
        try {
            common.getFileSize(path, promise);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void emulatorWithoutDialer() {
        // In Robolectric's default setup this counts as an emulator. Once an activity that
        // resolves an ACTION_DIAL tel: intent is registered, the answer becomes false, so a
        // resolvable dialer decides the result.
        assertEquals(true, Js.result(common::isEmulator));
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(dial, dialer);
        assertEquals(false, Js.result(common::isEmulator));
    }

    @Test
    public void privacyConsentStartsTheSdks() {
        // the analytics SDK started here installs a JVM-wide crash handler; later tests must not inherit it
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // Consent is submitted before setupAllSDK, and the idle gives the SDK start-up time to
            // run.
            common.submitPolicyGrant();
            common.setupAllSDK();
            TestEnv.idle(50);
            // Checks that the SDK was started with the application as its context.
            assertSame(RuntimeEnvironment.getApplication(), MobSDK.getContext());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
