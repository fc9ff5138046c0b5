/*
 * Supplies the dialog frame shared by the pickers. The constructor inflates the title bar and an
 * empty row of columns, sizes and places the window, and wires cancel and confirm. Subclasses call
 * addColumn in their constructors to add NumberPicker wheels, may hide some with hideColumn, and
 * implement onSubmit. Confirm calls onSubmit after the dialog is dismissed.
 */
package com.rallevel.agencyplus.wedgit.timepicker.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.utils.DensityUtils;

/**
 * 选择器弹框：上面标题栏（取消、标题、确定），下面一排滚轮列。
 * isDialog 为 true 时居中弹出，否则贴底弹出。点确定先关闭弹框再回调。
 */
public abstract class BasePickerView {

    protected Context context;
    private Dialog dialog;
    /**
     * The row that addColumn appends wheel columns to.
     */
    private LinearLayout columns;

    protected BasePickerView(Context context, boolean isDialog, String title, int submitColor) {
        this.context = context;
        View layout = View.inflate(context, R.layout.pickerview_layout, null);
        columns = layout.findViewById(R.id.picker_columns);
        ((TextView) layout.findViewById(R.id.picker_title)).setText(title);
        TextView submit = layout.findViewById(R.id.picker_submit);
        // Zero means no color was given, so the confirm text keeps the layout's own color.
        if (submitColor != 0) {
            submit.setTextColor(submitColor);
        }

        dialog = new Dialog(context, R.style.CommonDialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(layout);
        WindowManager.LayoutParams wl = window.getAttributes();
        int screenWidth = DensityUtils.getScreenWidth(context);
        // Centered mode takes 90% of the screen width, e.g. 1080 px becomes 972; bottom mode takes
        // the full width.
        wl.width = isDialog ? screenWidth * 9 / 10 : screenWidth;
        window.setAttributes(wl);
        if (isDialog) {
            window.setGravity(Gravity.CENTER);
        } else {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_anim);
        }

        // Cancel only dismisses the dialog; onSubmit is not called.
        layout.findViewById(R.id.picker_cancel).setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            onSubmit(v);
        });
    }

    public void show() {
        dialog.show();
    }

    /**
     * 点了确定
     */
    protected abstract void onSubmit(View v);

    /**
     * 加一列滚轮，label 不为空时跟在滚轮右边
     */
    protected NumberPicker addColumn(String label) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.HORIZONTAL);
        column.setGravity(Gravity.CENTER_VERTICAL);
        NumberPicker picker = new NumberPicker(context);
        // 不弹输入法，只能滚动选择
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Also asks the wheel not to wrap from its last value back to the first.
        picker.setWrapSelectorWheel(false);
        column.addView(picker);
        if (label != null) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            column.addView(labelView);
        }
        // Width 0 with weight 1 gives each visible column an equal share; a column set to GONE
        // hands its share to the rest.
        columns.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * 隐藏某一列（连同它的文字）
     */
    protected void hideColumn(NumberPicker picker) {
        ((View) picker.getParent()).setVisibility(View.GONE);
    }
}
