/*
 * Draws one dot of a gesture-trail preview as a red filled circle centred in the view, opaque when
 * selected and at alpha 50 otherwise. onMeasure sizes the circle from the smaller measured side,
 * and setSelectView switches the Mode and invalidates so onDraw repaints with the matching alpha.
 */
package com.rallevel.assistproject.wiget.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * 绘制手势轨迹预览中单个按钮的样式
 */

public class GestureLockShowView extends View {

    private static final String TAG = "GestureLockShowView";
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

    /**
     * Starts unselected, so a new dot draws faint until setSelectView(true) is called.
     */
    private Mode mCurrentStatus = Mode.STATUS_UN_SELECT;

    /**
     * Only used to pull the radius in by half its value; the paint's own stroke width is set
     * separately in init.
     */
    private int mStrokeWidth = 2;


    public GestureLockShowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public GestureLockShowView(Context context) {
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

        // Opaque red; onDraw replaces the alpha on every draw, so only the RGB part of this value
        // lasts.
        mPaint.setColor(0xffff0000);

        mPaint.setStrokeWidth(3f);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        mWidth = mWidth < mHeight ? mWidth : mHeight;

        // Centre and radius come from half the smaller side: a 100 by 120 measure gives centre
        // (50, 50) and radius 50 - 2 / 2 = 49.
        mCenterX = mCenterY = mRadius = mWidth / 2;

        mRadius = mRadius - mStrokeWidth / 2;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        //圆心为View的中心,Radius为View的一半长度，减去画笔的宽度一半，防止显示不全
        Log.d(TAG, "mCurrentStatus = " + mCurrentStatus);
        // Alpha is reapplied on every draw because one paint serves both states: 255 for selected,
        // 50 for unselected.
        switch (mCurrentStatus) {
            case STATUS_SELECT:
                mPaint.setAlpha(255);
                break;
            case STATUS_UN_SELECT:
                mPaint.setAlpha(50);
                break;
        }
        canvas.restore();

        canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);

    }

    enum Mode {
        STATUS_SELECT, STATUS_UN_SELECT;
    }

    public void setSelectView(boolean flag) {
        mCurrentStatus = flag ? Mode.STATUS_SELECT : Mode.STATUS_UN_SELECT;
        invalidate();
    }
}
