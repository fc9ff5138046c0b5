/*
 * Checks that WorkScheduleModule mirrors schedules sent from JS into the system calendar and into
 * the preference cache. It also checks that WorkScheduleService syncs the user's schedules without
 * duplicating them. setUp installs TestCalendar before the module is created, and tests read back
 * its events as title|id strings and its table row counts. tearDown stops what setUp started so
 * modules do not leak between tests.
 */
package com.rallevel.agencyplus.rn;

import android.Manifest;

import com.facebook.react.bridge.WritableMap;
import com.rallevel.agencyplus.MainApplication;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rn.common.WorkScheduleModule;
import com.rallevel.agencyplus.service.rn.WorkScheduleService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkScheduleModuleTest {

    private TestCalendar calendar;
    private WorkScheduleModule module;

    /** A schedule as JS sends it. */
    static WritableMap schedule(int id, String title) {
        // The dates are fixed strings in the future, and uid matches user 10001, which the service
        // test logs in as.
        return Js.map("scheduleId", id, "scheduleTitle", title, "scheduleContent", "电话回访",
                "settingDate", "2030-05-06", "notifySetting", "2030-05-06 09:30:00", "uid", "10001");
    }

    @Before
    public void setUp() {
        Js.start();
        calendar = TestCalendar.install();
        module = Js.module(WorkScheduleModule.class);
    }

    @After
    public void tearDown() {
        Js.stop();
    }

    private void grantCalendar() {
        // Both read and write must be granted; only then does add report creatTag true.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void addUpdateDeleteInSystemCalendar() {
        grantCalendar();
        Js.Result added = new Js.Result();
        module.addWorkSchedule(schedule(7, "回访"), added.promise);
        // Adding writes one event named title|scheduleId and one reminder. It also caches the
        // schedule in preferences under its id as a string, "7".
        assertEquals(Collections.singletonMap("creatTag", true), added.get());
        assertEquals(Collections.singletonList("回访|7"), calendar.events());
        assertEquals(1, calendar.count("reminders"));
        assertEquals("回访", PreferencesHelper.getInstance().geScheduleListData().get("7").getScheduleTitle());

        Js.Result updated = new Js.Result();
        // Update takes the old and new schedule together and replaces the event rather than adding
        // a second one.
        module.updateWorkSchedule(Js.map("oldparam", schedule(7, "回访"), "newparam", schedule(7, "带看")), updated.promise);
        assertEquals("", ((Map<String, Object>) updated.get()).get("delete"));
        assertEquals(Collections.singletonList("带看|7"), calendar.events());

        Js.Result deleted = new Js.Result();
        // Deleting also removes the reminder. Update and delete both resolve with delete set to an
        // empty string.
        module.deleteWorkSchedule(schedule(7, "带看"), deleted.promise);
        assertEquals("", ((Map<String, Object>) deleted.get()).get("delete"));
        assertTrue(calendar.events().isEmpty());
        assertEquals(0, calendar.count("reminders"));
    }

    @Test
    public void withoutCalendarPermissionTheTagIsFalse() {
        Js.Result added = new Js.Result();
        // Without calendar permission, add still resolves, with creatTag false, and writes no
        // event.
        module.addWorkSchedule(schedule(8, "回访"), added.promise);
        assertEquals(Collections.singletonMap("creatTag", false), added.get());
        assertTrue(calendar.events().isEmpty());
    }

    @Test
    public void serviceSyncsThreeMonthsOfSchedulesOnce() {
        grantCalendar();
        UserBean user = new UserBean();
        user.setUserId(10001);
        PreferencesHelper.getInstance().setUserBean(user);
        ServiceController<WorkScheduleService> service = Robolectric.buildService(WorkScheduleService.class).create();
        service.startCommand(0, 1);
        TestEnv.waitFor(() -> PreferencesHelper.getInstance().geScheduleListData() != null);
        // The cache is cleared after the first run so the second wait sees the second run's
        // result. A single event 501 afterwards shows the repeat sync added no duplicate.
        PreferencesHelper.getInstance().setScheduleListData(null);
        service.startCommand(0, 2);
        TestEnv.waitFor(() -> PreferencesHelper.getInstance().geScheduleListData() != null);

        assertEquals(Collections.singletonList("回访客户|501"), calendar.events());
        assertTrue(PreferencesHelper.getInstance().geScheduleListData().containsKey("501"));
        assertEquals(1, MainApplication.scheduleParmeBeanList.size());
    }
}
