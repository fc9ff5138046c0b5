/*
 * Lays out a square grid of mCount by mCount preview dots (3 by 3 by default) and lets callers
 * light or reset them. The first onMeasure creates the GestureLockShowView children, sizes them
 * from the smaller measured side and chains them with RelativeLayout rules, giving each child the
 * id index + 1. setSelectView maps such an id back to its child, and clearView turns every child
 * off; both rely on onMeasure having already built the array.
 */
package com.rallevel.assistproject.wiget.gesture;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 九宫格笔迹信息
 */

public class GestureLockShowViewGroup extends RelativeLayout {

    private static final String TAG = "GestureLockShowViewGroup";
    /**
     * 圆中心的X坐标，相对于本View
     */
    private int mCenterX;
    /**
     * 圆中心的Y坐标，相对于本View
     */
    private int mCenterY;
    /**
     * 圆的半径
     */
    private int mRadius;

    /**
     * 用于绘制九宫格的画笔
     */
    private Paint mPaint;

    /**
     * 宽度
     */
    private int mWidth;
    /**
     * 高度
     */
    private int mHeight;

    private int mStrokeWidth = 2;

    /**
     * Null until the first onMeasure; children are kept in row-major order, so index i sits at row
     * i / mCount, column i % mCount.
     */
    private GestureLockShowView[] mGestureShowView;


    private int mGestureLockViewWidth;

    private int mCount = 3;

    /**
     * Replaced in onMeasure by a quarter of the computed button width.
     */
    private int mMarginBetweenLockView = 50;


    public GestureLockShowViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public GestureLockShowViewGroup(Context context) {
        this(context,null);
        init();
    }

    /**
     * 初始化画笔
     */
    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 抗锯齿
        mPaint.setStyle(Paint.Style.FILL);// 设置实心
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);

        mPaint.setColor(0xffff0000);

        mPaint.setStrokeWidth(3f);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        mWidth = mWidth < mHeight ? mWidth : mHeight;
        // The group is treated as a square whose side is the smaller measured dimension.
        mHeight = mWidth;

        // Children are built only once, so later measure passes keep the button size computed the
        // first time.
        if (mGestureShowView == null) {
            mGestureShowView = new GestureLockShowView[mCount * mCount];

            // Each row holds mCount buttons and mCount + 1 gaps of a quarter button, 5 * mCount +
            // 1 quarters in all; a 320 px side with mCount 3 gives 4 * 320 / 16 = 80 px buttons
            // and 20 px gaps, and 3 * 80 + 4 * 20 = 320.
            mGestureLockViewWidth = (int) (4 * this.mWidth * 1.0f / (5 * mCount + 1));
            //间距为按钮宽度的1/4，每行包括mCount个按钮以及mCount+1个间距
            mMarginBetweenLockView = (int) (mGestureLockViewWidth * 0.25);

            mPaint.setStrokeWidth(mGestureLockViewWidth * 0.1f);

            for (int i = 0; i < mGestureShowView.length; i++) {
                mGestureShowView[i] = new GestureLockShowView(getContext());
                // Ids start at 1; the RIGHT_OF and BELOW rules below refer to them, and
                // setSelectView subtracts 1 to get back the index.
                mGestureShowView[i].setId(i + 1);

                RelativeLayout.LayoutParams lockerParams = new RelativeLayout.LayoutParams(
                        mGestureLockViewWidth, mGestureLockViewWidth);
                // 不是每行的第一个，则设置位置为前一个的右边
                if (i % mCount != 0) {
                    lockerParams.addRule(RelativeLayout.RIGHT_OF,
                            mGestureShowView[i - 1].getId());
                }
                // 从第二行开始，设置为上一行的下边
                if (i > mCount - 1) {
                    lockerParams.addRule(RelativeLayout.BELOW,
                            mGestureShowView[i - mCount].getId());
                }

                // Every child gets right and bottom margins; only the first row adds a top margin
                // and only the first column a left one, so each row and column ends up with mCount
                // + 1 equal gaps.
                int rightMargin = mMarginBetweenLockView;
                int bottomMargin = mMarginBetweenLockView;
                int leftMagin = 0;
                int topMargin = 0;

                // 每个View默认间距
                if (i >= 0 && i < mCount) {
                    topMargin = mMarginBetweenLockView;
                }
                if (i % mCount == 0) {
                    leftMagin = mMarginBetweenLockView;
                }

                lockerParams.setMargins(leftMagin, topMargin, rightMargin,
                        bottomMargin);

                addView(mGestureShowView[i], lockerParams);
            }
        }
    }

    public void setSelectView(int cId) {
        // Ids outside 1..mCount * mCount are ignored; a lit dot stays lit until clearView(true)
        // resets it.
        if (cId > 0 && cId <= mGestureShowView.length) {
            mGestureShowView[cId - 1].setSelectView(true);
        }
    }

    /**
     * 设置是否清除按钮
     *
     * @param flag
     */
    public void clearView(boolean flag) {
        // Passing false leaves every dot in its current state.
        if (flag) {
            //清除所有按钮转状态
            for (GestureLockShowView item : mGestureShowView) {
                item.setSelectView(false);
            }
        }
    }
}
