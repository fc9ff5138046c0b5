/*
 * Keeps one Calendar, selected, as the source of truth and rebuilds every wheel from it in
 * refresh. A wheel change writes into selected, through onColumnChanged or the week listener, and
 * then calls refresh. refresh clamps selected into [start, end] and resets each wheel's min, max
 * and value. NumberPicker.setValue does not fire the change listener, so refresh does not loop
 * back into itself. weekPicker must exist before the first refresh because refresh always sets it.
 */
package com.rallevel.agencyplus.wedgit.timepicker.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.rallevel.agencyplus.wedgit.timepicker.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * 时间选择器：年、月、日、时、分、秒、周七列，按 type 显示。
 * 选择范围为 [startDate, endDate]，某一列的上级各列都等于开始（结束）时间时，这一列不能早于（晚于）它。
 * 没显示的列保留 setDate 给的值；选了周时结果是那一周的第一天。
 */
public class PhoneTimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    /**
     * Index of the day wheel in pickers, matching DAY_OF_MONTH in FIELDS.
     */
    private static final int DAY = 2;

    private OnTimeSelectListener listener;
    private Calendar selected;
    private Calendar start;
    private Calendar end;
    private NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private NumberPicker weekPicker;
    private boolean week;

    /**
     * @param type 依次为年、月、日、时、分、秒、周是否显示
     */
    public PhoneTimePickerView(Context context, OnTimeSelectListener listener, boolean isDialog, String title, int submitColor,
                               Calendar date, Calendar startDate, Calendar endDate, boolean[] type) {
        super(context, isDialog, title, submitColor);
        this.listener = listener;
        selected = copy(date);
        start = copy(startDate);
        end = copy(endDate);
        for (int i = 0; i < FIELDS.length; i++) {
            final int index = i;
            pickers[i] = addColumn(LABELS[i]);
            // The index is captured per column so the listener knows which FIELDS entry changed.
            pickers[i].setOnValueChangedListener((picker, oldVal, newVal) -> onColumnChanged(index, newVal));
            if (!type[i]) {
                hideColumn(pickers[i]);
            }
        }
        week = type[6];
        weekPicker = addColumn("周");
        weekPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            selected.set(Calendar.WEEK_OF_YEAR, newVal);
            // Moves selected to the first day of the chosen week, using the Calendar's own first
            // weekday.
            selected.set(Calendar.DAY_OF_WEEK, selected.getFirstDayOfWeek());
            refresh();
        });
        if (!week) {
            hideColumn(weekPicker);
        }
        refresh();
    }

    /**
     * 隐藏日，只选年月
     */
    public void hiddenDay() {
        hideColumn(pickers[DAY]);
    }

    @Override
    protected void onSubmit(View v) {
        Calendar result = copy(selected);
        if (week) {
            // Done again on a copy, so the result is the week's first day even if another wheel
            // later moved selected to a different weekday.
            result.set(Calendar.DAY_OF_WEEK, result.getFirstDayOfWeek());
        }
        listener.onTimeSelect(result.getTime(), v);
    }

    private void onColumnChanged(int index, int value) {
        int field = FIELDS[index];
        // The month wheel shows 1 to 12, so its value is shifted back to Calendar's 0-based month.
        int fieldValue = field == Calendar.MONTH ? value - 1 : value;
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // 换年月时日先放到 1 号，避免 31 号滚到下个月
            int day = selected.get(Calendar.DAY_OF_MONTH);
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(field, fieldValue);
            // Example: Jan 31, 2021 changed to February sets day 1, then month 1, then min(31,
            // 28), giving Feb 28 instead of rolling into March.
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            selected.set(field, fieldValue);
        }
        refresh();
    }

    /**
     * 把选中时间收进范围，再按上级列重算每列的范围和当前值
     */
    private void refresh() {
        if (selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        }
        if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = atStart ? start.get(field) : selected.getActualMinimum(field);
            int max = atEnd ? end.get(field) : selected.getActualMaximum(field);
            // 月份 Calendar 从 0 起，显示从 1 起
            int offset = field == Calendar.MONTH ? 1 : 0;
            pickers[i].setMinValue(min + offset);
            pickers[i].setMaxValue(max + offset);
            pickers[i].setValue(selected.get(field) + offset);
            // Example: start 2020-03-15, end 2021-06-10, selected 2020-05-20. The year wheel spans
            // 2020 to 2021. Because the year equals start's, the month wheel spans 3 to 12. May
            // differs from March, so the day wheel spans 1 to 31.
            atStart = atStart && selected.get(field) == start.get(field);
            atEnd = atEnd && selected.get(field) == end.get(field);
        }
        weekPicker.setMinValue(1);
        weekPicker.setMaxValue(selected.getActualMaximum(Calendar.WEEK_OF_YEAR));
        weekPicker.setValue(selected.get(Calendar.WEEK_OF_YEAR));
    }

    /**
     * 复制一份，精确到秒
     */
    private static Calendar copy(Calendar calendar) {
        // Cloning keeps later changes to selected off the caller's Calendar, and zeroing the
        // milliseconds makes before and after compare to the second.
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
