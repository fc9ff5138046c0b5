/*
 * A test screen with two buttons, one that adds a calendar event and one that deletes it, both
 * through CalendarReminderUtils with fixed literal arguments. Clicks from either button go to
 * onClick, which reports every click to the Sensors Data auto-track helper after handling it.
 */
package com.rallevel.agencyplus.mvp.web;

import android.Manifest;
import android.view.View;
import android.widget.Button;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.permission.PermissionUtils;
import com.rallevel.agencyplus.permission.callback.Callback;
import com.rallevel.agencyplus.utils.CalendarReminderUtils;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity implements View.OnClickListener {

    Button addBt, deletBt;

    @Override
    public int layoutId() {
        return R.layout.activity_test_layout;
    }

    @Override
    public void init() {
        // Both buttons are found in the layout returned by layoutId and register this activity as
        // their listener, so both clicks reach onClick.
        addBt = findViewById(R.id.test_button1);
        deletBt = findViewById(R.id.test_button2);

        addBt.setOnClickListener(this);
        deletBt.setOnClickListener(this);
    }

    @Override
    public void getData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.test_button1:
                // The event starts at the current wall-clock time in milliseconds. The three
                // integers are passed unchanged as the last argument.
                long startTime = System.currentTimeMillis();
                List<Integer> list = new ArrayList<>();
                list.add(10);list.add(30);list.add(50);
                CalendarReminderUtils.addCalendarEvent(this,"8888", "日程4", "scheduleid", "描述555555", startTime, list);
                break;
            case R.id.test_button2:
                // Deletion uses the same title and "scheduleid" literals as the add case, so the
                // two cases must change together.
                CalendarReminderUtils.deleteCalendarEvent(this, "日程4", "scheduleid");
                break;
            default:
                break;
        }
        // This call comes after the switch, so every click is tracked, including ids that match no
        // case.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setPemission() {
        // Builds a runtime request for calendar read and write permissions and starts it. Both
        // callbacks ignore the result.
        PermissionUtils.newRequest().with(this)
                .permissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .addCallback(new Callback() {
                    @Override
                    public void onDenied(List<String> permissions) {

                    }

                    @Override
                    public void onGranted(List<String> permissions) {

                    }
                }).start();
    }
}
