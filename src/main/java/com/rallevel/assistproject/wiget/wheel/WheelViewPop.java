/*
 * Builds a popup shown at the bottom of the screen with up to three wheel pickers, and reports
 * their selected positions to one listener. The constructor inflates the layout and sets up the
 * window. Then initView binds the views, and initHouseType fills and hides wheels according to
 * type. Each wheel's change listener stores its new index in a shared field and passes all three
 * current indexes to the WheelDataChangeListener. showPopupWindow opens or closes the popup, and
 * the finish text closes it.
 */
package com.rallevel.assistproject.wiget.wheel;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallevel.assistproject.R;
import com.rallevel.assistproject.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class WheelViewPop extends PopupWindow {
    private Context mContext;
    private WheelViewPop pop;
    private List<String> tempList;
    /**
     * Last selected index of the first, second and third wheel. Each wheel's listener updates only
     * its own field, but every callback reports all three.
     */
    private int yearScroll = 0, mouthScroll = 0, dayScroll = 0;
    /**
     * Mode chosen at construction: 1 shows one wheel fed by tempList, 2 shows two numeric wheels,
     * and any other value shows three numeric wheels.
     */
    private int type = 0;
    private TextView mTvFinish;
    private TextView mTvYear, mTvMonth, mTvDay,mTvTitle;
    private View layout_2;
    private LayoutInflater mInflater;
    private WheelView wvYear, wvMouth, wvDay;


    /**
     * Must be set before the user moves a wheel, because every change callback calls it without a
     * null check.
     */
    private WheelDataChangeListener mWheelDataChangeListener;

    public interface WheelDataChangeListener {
        /**
         * Receives each wheel's position within its list, not the label shown.
         */
        void HouseTypeChange(int HouseY, int HouseT, int HouseW);
    }

    @SuppressWarnings("deprecation")
    public WheelViewPop(Context context, int type, List<String> tempList) {

        this.type = type;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.tempList = tempList;
        layout_2 = mInflater.inflate(R.layout.wheelview_pop_style, null);
        this.setContentView(layout_2);
        this.setWidth(LayoutParams.FILL_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // The color literal has no alpha byte, so this background is fully transparent.
        ColorDrawable dw = new ColorDrawable(0xcccccc);
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.menushow);
        //设置点击外部可以消失
        this.setOutsideTouchable(true);
        this.update();
        pop = this;
        // Views are looked up only after the layout has been inflated and set as content above.
        initView();
    }

    private void initView() {
        wvYear = (WheelView) layout_2.findViewById(R.id.wv_year);
        wvMouth = (WheelView) layout_2.findViewById(R.id.wv_mouth);
        wvDay = (WheelView) layout_2.findViewById(R.id.wv_day);
        mTvFinish = (TextView) layout_2.findViewById(R.id.tv_finish);
        mTvYear = (TextView) layout_2.findViewById(R.id.tvHouse);
        mTvMonth = (TextView) layout_2.findViewById(R.id.tvTing);
        mTvDay = (TextView) layout_2.findViewById(R.id.tvWei);
        mTvTitle = (TextView) layout_2.findViewById(R.id.tvTitle);
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping finish only closes the popup; each selection was already reported when
                // its wheel changed.
                pop.dismiss();
            }
        });
        initHouseType();
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    private void initHouseType() {
        // Default selection is the second entry of the first wheel and the first entry of the
        // other two; type 1 resets the first wheel to its first entry below.
        yearScroll = 1;
        mouthScroll = 0;
        dayScroll = 0;
        wvYear.setVisibleItems(3);
        wvYear.setWheelBackground(R.color.white);
        wvYear.setWheelForeground(R.color.black);
        if (type == 1) {
            yearScroll = 0;
            // Only this mode reads tempList; the unit labels are hidden together with the two
            // extra wheels.
            wvYear.setViewAdapter(new ArrayWheelAdapter<String>(mContext, tempList));
            wvMouth.setVisibility(View.GONE);
            wvDay.setVisibility(View.GONE);

            mTvYear.setVisibility(View.GONE);
            mTvMonth.setVisibility(View.GONE);
            mTvDay.setVisibility(View.GONE);

        } else if (type == 2) {
            // The first wheel lists "1" to "5", so the default index 1 shows "2".
            wvYear.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getDateList(1, 5, "")));
            wvDay.setVisibility(View.GONE);
        } else if (type == 3) {
            // The first wheel lists "0" to "9", so the default index 1 shows "1"; the final else
            // branch builds the same list.
            wvYear.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getDateList(0, 9, "")));
        } else {
            wvYear.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getDateList(0, 9, "")));
        }

        OnWheelChangedListener yearChange = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Stores the index, not the label; for example, in type 2 index 0 is the entry
                // "1".
                yearScroll = newValue;
                mWheelDataChangeListener.HouseTypeChange(yearScroll, mouthScroll, dayScroll);
            }
        };
        wvMouth.setVisibleItems(3);
        wvMouth.setWheelBackground(R.color.white);
        wvMouth.setWheelForeground(R.color.black);
        wvMouth.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getDateList(0, 5, "")));
        OnWheelChangedListener mouthChange = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mouthScroll = newValue;
                mWheelDataChangeListener.HouseTypeChange(yearScroll, mouthScroll, dayScroll);
            }
        };

        wvDay.setVisibleItems(3);
        wvDay.setWheelBackground(R.color.white);
        wvDay.setWheelForeground(R.color.black);
        wvDay.setViewAdapter(new ArrayWheelAdapter<String>(mContext, getDateList(0, 5, "")));
        OnWheelChangedListener dayChange = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                dayScroll = newValue;
                mWheelDataChangeListener.HouseTypeChange(yearScroll, mouthScroll, dayScroll);
            }
        };
        // Initial positions are set before any change listener is attached, so these calls cannot
        // reach the listeners added below.
        wvYear.setCurrentItem((yearScroll));
        wvMouth.setCurrentItem(mouthScroll);
        wvDay.setCurrentItem(dayScroll);
        wvYear.addChangingListener(yearChange);
        wvMouth.addChangingListener(mouthChange);
        wvDay.addChangingListener(dayChange);
    }

    /**
     * Builds labels from DateStart to DateEnd inclusive, each with unit appended; for example, (0,
     * 5, "") gives "0" to "5", six entries. A start above the end gives an empty list.
     */
    private List<String> getDateList(int DateStart, int DateEnd, String unit) {
        List<String> listDate = new ArrayList<>();
        for (int i = DateStart; i < (DateEnd + 1); i++) {
            listDate.add(i + unit);
        }

        return listDate;
    }

    public void showPopupWindow(View parent) {
        // The context passed to the constructor must be an Activity, or this cast fails.
        CommonUtils.hideKeyboard((Activity) mContext);
        // Calling this while the popup is showing closes it, so each call flips between open and
        // closed.
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 设置layout在PopupWindow中显示的位置
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }

    public void setOnWheelDataChangeListener(WheelDataChangeListener wheelDataChangeListener) {
        this.mWheelDataChangeListener = wheelDataChangeListener;
    }

}
