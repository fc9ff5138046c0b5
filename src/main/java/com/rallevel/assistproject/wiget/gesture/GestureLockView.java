/*
 * Draws one button of a nine-grid gesture lock as an outer ring, a small filled centre dot and two
 * pairs of red arc scales. onMeasure fixes the geometry from the smaller measured side: centre,
 * radius, the arrow path and the two rectangles the arcs are drawn in. onDraw picks colours by the
 * current Mode and then draws the arcs. setMode stores the state and invalidates; setArrowDegree
 * only stores an angle, which turns the arc pairs toward it on the next draw, while -1 keeps them
 * in their default position.
 */
package com.rallevel.assistproject.wiget.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.rallevel.assistproject.utils.LogUtils;

/**
 * 九宫格手势解锁里面的单个按钮
 */

public class GestureLockView extends View {

    private static final String TAG = "GestureLockView";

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
     * 宽度
     */
    private int mWidth;
    /**
     * 高度
     */
    private int mHeight;


    /**
     * 不显示时的内外圈和导航箭头颜色
     */
    private int mColorNoFingerInner;
    private int mColorNoFingerOutter;
    /**
     * 手指在上面时内外圈和导航箭头颜色
     */
    private int mColorFingerOn;//值影响箭头的颜色
    /**
     * 手指抬起时的内外圈和导航箭头颜色
     */
    private int mColorFingerUp;//值影响箭头的颜色


    /**
     * 用于绘制九宫格的画笔
     */
    private Paint mPaint;

    /**
     * 用于绘制小箭头的路径
     */
    private Path mArrowPath;
    /**
     * New buttons start in STATUS_NO_FINGER until setMode changes the state.
     */
    private Mode mCurrentStatus = Mode.STATUS_NO_FINGER;

    /**
     * Used to shrink the radius and offset the arrow apex, not as the paint's stroke width.
     */
    private int mStrokeWidth = 2;

    /**
     * 箭头长度占画布半宽的比例
     */
    private float mArrowRate = 0.333f;


    /**
     * 箭头的角度
     */
    private int mArrowDegree = -1;

    /**
     * 内圈半径占外圈半径的比例
     */
    private float mInnerCircleRadiusRate = 0.1f;

    /**
     * 外圈圆弧
     */
    private float mOvalOutRate = 0.8f;

    /**
     * 内圈圆弧
     */
    private float mOvalInRate = 0.6f;

    /**
     * 左圈轮滑尺对应的角度
     */
    private int mLeftRotate = -40;
    /**
     * 右圈轮滑尺型对应的角度
     */
    private int mRightRotate = 160;
    /**
     * 外椭圆的区域
     */
    private RectF mOvalOut;
    /**
     * 内椭圆的区域
     */
    private RectF mOvalIn;


    /**
     * 按箭头角度绘制圆弧时附加的旋转偏移
     */
    private static int OFFSET_DEGREE = -50;

    public GestureLockView(Context context, int colorNoFingerInner, int colorNoFingerOutter,
                           int colorFingerOn, int colorFingerUp) {
        super(context);
        this.mColorNoFingerInner = colorNoFingerInner;
        this.mColorNoFingerOutter = colorNoFingerOutter;
        this.mColorFingerOn = colorFingerOn;
        this.mColorFingerUp = colorFingerUp;

        // One shared paint whose style and colour are reset for each shape in onDraw; the arc
        // scales use their own paints.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArrowPath = new Path();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        mWidth = mWidth < mHeight ? mWidth : mHeight;

        // Geometry follows the smaller side: a 100 by 100 measure gives centre (50, 50) and radius
        // 50 - 2 / 2 = 49.
        mCenterX = mCenterY = mRadius = mWidth / 2;

        mRadius = mRadius - mStrokeWidth / 2;

        //初始化箭头的路径
        initRectangle();
        // Must run after the centre and radius above are set, because both rectangles are derived
        // from them; the outer box uses 0.8 of the radius and the inner one 0.6.
        mOvalOut = initArc(mOvalOutRate);
        mOvalIn = initArc(mOvalInRate);
    }

    private RectF initArc(float rate) {
        // The rect is centered at (mCenterX, mCenterY) with half-side mRadius*rate. Center 50,
        // radius 49 and rate 0.8 give (10.8, 10.8, 89.2, 89.2).
        float startX = mCenterX - mRadius * rate;
        float startY = mCenterY - mRadius * rate;
        float endX = mCenterX + mRadius * rate;
        float endY = mCenterY + mRadius * rate;

        return new RectF(startX, startY, endX, endY);

    }

    /**
     * 初始化箭头路径
     */
    private void initRectangle() {

        // With mWidth 100 the length is 50 * 0.333 = 16.65, giving an upward triangle with apex
        // (50, 4) and base corners (33.35, 20.65) and (66.65, 20.65); mWidth / 2 is integer
        // division.
        float arrowLength = (mWidth / 2) * mArrowRate;//箭头的长度

        //箭头顶点位于画布水平中心、靠近顶部
        mArrowPath.moveTo(mWidth / 2, (float) mStrokeWidth + 2);

        //箭头三角形左边点，刚好在画布中心的左侧间隔箭头长度的距离
        mArrowPath.lineTo(mWidth / 2 - arrowLength,
                (float) mStrokeWidth + 2 + arrowLength);

        //箭头三角形右边点
        mArrowPath.lineTo(mWidth / 2 + arrowLength,
                (float) mStrokeWidth + 2 + arrowLength);

		mArrowPath.close();

		mArrowPath.setFillType(Path.FillType.WINDING);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		//圆心为View的中心,Radius为View的一半长度，减去画笔的宽度一半，防止显示不全
        switch (mCurrentStatus) {
			// Idle look: outer ring in mColorNoFingerOutter, centre dot at 0.1 of the radius in
			// mColorNoFingerInner, then faint default arcs; no stroke width is set here, so the
			// ring keeps the width the paint last had.
			case STATUS_NO_FINGER:
				//绘制外圈圆

				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setColor(this.mColorNoFingerOutter);
                canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);

                //绘制内圈圆
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(this.mColorNoFingerInner);
				canvas.drawCircle(mCenterX, mCenterY, mRadius * mInnerCircleRadiusRate, mPaint);

                drawArcDefault(canvas, true);

                break;

            // Ring and dot both use mColorFingerOn; the arcs then follow mArrowDegree if one was
            // set.
            case STATUS_FINGER_ON:

				//绘制外圈圆
                mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setColor(this.mColorFingerOn);
				mPaint.setStrokeWidth(2);
				canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);

                //绘制内圈圆
				mPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(mCenterX, mCenterY, mRadius * mInnerCircleRadiusRate, mPaint);
                //根据角度绘制画笔 不绘制箭头时绘制弧线刻度
                drawArc(canvas);

				break;
			// Same shapes as STATUS_FINGER_ON, drawn in mColorFingerUp.
			case STATUS_FINGER_UP:

				LogUtils.d(TAG, "STATUS_FINGER_UP");
				mPaint.setColor(this.mColorFingerUp);
				mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(2);
				//绘制外圈圆
				canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);
				//绘制内圈圆
				mPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(mCenterX, mCenterY, mRadius * mInnerCircleRadiusRate, mPaint);

                //根据角度绘制画笔  不绘制箭头时绘制弧线刻度
                drawArc(canvas);

				break;
		}
	}

    /**
     * Draws the resting scales: each pair is an outer arc of stroke 3 on mOvalOut and an inner arc
     * of stroke 2 on mOvalIn, all red and at alpha 50 when isAlpha is true. Angles count clockwise
     * from 3 o'clock and the rotations add up: after -40 the first pair spans -45 to 55, and after
     * a further 160 (120 in all) the second spans 125 to 225, so the two pairs face each other
     * across the centre.
     */
    private void drawArcDefault(Canvas canvas, boolean isAlpha) {
        mPaint.setStyle(Paint.Style.FILL);

        canvas.save();
        canvas.rotate(mLeftRotate, mCenterX, mCenterY);

        Paint paintOutRight = new Paint();
        paintOutRight.setStyle(Paint.Style.STROKE);
        paintOutRight.setAntiAlias(true);
        paintOutRight.setColor(0xffff0000);
        if (isAlpha) {
            paintOutRight.setAlpha(50);
        }
        paintOutRight.setStrokeWidth(3);
        canvas.drawArc(mOvalOut, -5, 100, false, paintOutRight);

        Paint paintInRight = new Paint();
        paintInRight.setStyle(Paint.Style.STROKE);
        paintInRight.setAntiAlias(true);
        paintInRight.setColor(0xffff0000);
        if (isAlpha) {
            paintInRight.setAlpha(50);
        }
        paintInRight.setStrokeWidth(2);
        canvas.drawArc(mOvalIn, -5, 100, false, paintInRight);

        // Adds to the -40 rotation above rather than replacing it, since the canvas is restored
        // only at the end.
        canvas.rotate(mRightRotate, mCenterX, mCenterY);

        Paint paintOutLeft = new Paint();
        paintOutLeft.setStyle(Paint.Style.STROKE);
        paintOutLeft.setAntiAlias(true);
        paintOutLeft.setColor(0xffff0000);
        if (isAlpha) {
            paintOutLeft.setAlpha(50);
        }
        paintOutLeft.setStrokeWidth(3);
        canvas.drawArc(mOvalOut, 5, 100, false, paintOutLeft);

        Paint paintInLeft = new Paint();
        paintInLeft.setStyle(Paint.Style.STROKE);
        paintInLeft.setAntiAlias(true);
        paintInLeft.setColor(0xffff0000);
        if (isAlpha) {
            paintInLeft.setAlpha(50);
        }
        paintInLeft.setStrokeWidth(2);
        canvas.drawArc(mOvalIn, 5, 100, false, paintInLeft);
        // Undoes both rotations so later drawing on this canvas is unrotated.
        canvas.restore();
    }

    /**
     * Turns the upward-pointing path from initRectangle by mArrowDegree around the centre and
     * fills it with mPaint's current colour; with -1 nothing is drawn.
     */
    private void drawArrow(Canvas canvas) {
        if (mArrowDegree != -1) {
            mPaint.setStyle(Paint.Style.FILL);
            canvas.save();
            canvas.rotate(mArrowDegree, mCenterX, mCenterY);

            canvas.drawPath(mArrowPath, mPaint);
            canvas.restore();
        }
    }

    /**
     * With an angle set, the two arc pairs are centred on it and on its opposite side, outer arcs
     * opaque and inner ones at alpha 50; with -1 it falls back to the default arcs drawn fully
     * opaque.
     */
    private void drawArc(Canvas canvas) {

        LogUtils.d(TAG, "mArrowDegree = " + mArrowDegree);

        if (mArrowDegree != -1) {
            mPaint.setStyle(Paint.Style.FILL);

            canvas.save();
            // Rotating by the angle plus OFFSET_DEGREE (-50) makes arcs from 0 sweeping 100 span
            // angle - 50 to angle + 50; for 90 that is 40 to 140.
            canvas.rotate(mArrowDegree + OFFSET_DEGREE, mCenterX, mCenterY);

            Paint paintOutLeft = new Paint();
            paintOutLeft.setStyle(Paint.Style.STROKE);
            paintOutLeft.setAntiAlias(true);
            paintOutLeft.setColor(0xffff0000);
            paintOutLeft.setStrokeWidth(3);
            canvas.drawArc(mOvalOut, 0, 100, false, paintOutLeft);

            Paint paintInLeft = new Paint();
            paintInLeft.setStyle(Paint.Style.STROKE);
            paintInLeft.setAntiAlias(true);
            paintInLeft.setColor(0xffff0000);
            paintInLeft.setAlpha(50);
            paintInLeft.setStrokeWidth(2);
            canvas.drawArc(mOvalIn, 0, 100, false, paintInLeft);

            // Brings the total rotation to angle - 240, so arcs starting at 10 span angle - 230 to
            // angle - 130, centred opposite the first pair; for 90 that is -140 to -40.
            canvas.rotate(-100 - 90, mCenterX, mCenterY);

            Paint paintOutRight = new Paint();
            paintOutRight.setStyle(Paint.Style.STROKE);
            paintOutRight.setAntiAlias(true);
            paintOutRight.setColor(0xffff0000);
            paintOutRight.setStrokeWidth(3);
            canvas.drawArc(mOvalOut, 10, 100, false, paintOutRight);

            Paint paintInRight = new Paint();
            paintInRight.setStyle(Paint.Style.STROKE);
            paintInRight.setAntiAlias(true);
            paintInRight.setColor(0xffff0000);
            paintInRight.setAlpha(50);
            paintInRight.setStrokeWidth(2);
            canvas.drawArc(mOvalIn, 10, 100, false, paintInRight);
            canvas.restore();

        } else {
            drawArcDefault(canvas, false);
        }
    }


    /**
     * 设置当前状态并刷新
     * @param mode
     */
    public void setMode(Mode mode) {
        this.mCurrentStatus = mode;
        //通过invalidate系统自动回掉onDraw
		invalidate();
	}

	/**
	 * 设置箭头的朝向
	 * @param degress
	 */
	public void setArrowDegree(int degress) {
		// Only stores the angle with no invalidate, so it appears on the next draw, such as the
		// one setMode triggers; -1 restores the default arcs.
		this.mArrowDegree = degress;
	}

	public int getArrowDegree() {
		return this.mArrowDegree;
	}

	enum Mode{

        STATUS_NO_FINGER, STATUS_FINGER_ON, STATUS_FINGER_UP;

    }


}
