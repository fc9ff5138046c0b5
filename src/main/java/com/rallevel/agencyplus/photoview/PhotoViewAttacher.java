/*
 * Drives an ImageView's image matrix to support pinch zoom, drag, double tap and single tap. The
 * drawn matrix is always recomposed from the fitted matrix and the user's matrix, and every change
 * passes through applyMatrix, which centres or clamps the picture before handing it to the view. A
 * layout size change rebuilds the fit and resets the zoom.
 */
package com.rallevel.agencyplus.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上双指缩放、双击缩放和拖动（PhotoView 的做法）：
 * 图片先按 CENTER_INSIDE 放进控件（基础矩阵），用户的缩放和平移叠加在上面（附加矩阵）。
 * 换图后调用 update() 重新计算基础矩阵。
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    private static final float MIN_SCALE = 1f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    /**
     * Upper zoom bound. Changing it does not alter the current zoom; it applies only to later
     * gestures and setScale calls.
     */
    private float mMaxScale = 3f;
    private OnClickListener mOnClickListener;

    public interface OnClickListener {
        void onClickListener();
    }

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mImageView.setOnTouchListener(this);
        mImageView.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The pinch factor is clamped against the total zoom and then re-expressed as a
                // step. At scale 2.8 with factor 1.2 and a max of 3, the target is 3 and the
                // applied factor is 3 / 2.8 ≈ 1.07.
                float target = Math.max(MIN_SCALE, Math.min(mMaxScale, getScale() * factor));
                factor = target / getScale();
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX and distanceY are the previous position minus the current one, hence
                // the negation. applyMatrix then pulls the image back if the drag opens a gap.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 已放大则还原，否则放大到 2.5 倍（不超过最大倍数）
                float target = getScale() > MIN_SCALE ? MIN_SCALE : Math.min(DOUBLE_TAP_SCALE, mMaxScale);
                setScale(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClickListener();
                }
                return mImageView.performClick();
            }
        });
        update();
    }

    public void setOnclickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    /**
     * 当前缩放倍数（相对刚放进控件时，1 为未缩放）
     */
    public float getScale() {
        // Reads only the x scale of the user matrix, so 1 means the fitted size, whatever the base
        // scale is.
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * 以 (focusX, focusY) 为中心缩放到 scale 倍
     */
    public void setScale(float scale, float focusX, float focusY) {
        float target = Math.max(MIN_SCALE, Math.min(mMaxScale, scale));
        float factor = target / getScale();
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /**
     * 图片或控件尺寸变化后重新计算基础矩阵，并还原缩放
     */
    public void update() {
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        Drawable d = mImageView.getDrawable();
        float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        // Without a drawable, or before layout gives the view a size, the base stays identity;
        // onLayoutChange calls update again once the size is known.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            float dw = d.getIntrinsicWidth();
            float dh = d.getIntrinsicHeight();
            // Fits the image inside the content area but never enlarges it. A 2000x1000 image in a
            // 1000x800 area gets min(1, 0.5, 0.8) = 0.5 and is offset by (0, 150); a 400x300 image
            // stays at 1 and is offset by (300, 250).
            float scale = Math.min(1f, Math.min(viewWidth / dw, viewHeight / dh));
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
        }
        applyMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mImageView.getDrawable() == null) {
            return false;
        }
        if (event.getPointerCount() > 1 || getScale() > MIN_SCALE) {
            // 放大或双指时不让 ViewPager 抢走手势
            if (v.getParent() != null) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        boolean handled = mScaleDetector.onTouchEvent(event);
        // |= rather than || so that the gesture detector still sees every event, even when the
        // scale detector handled it.
        handled |= mGestureDetector.onTouchEvent(event);
        return handled;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change in width or height rebuilds the fit, so a pure move keeps the current zoom
        // and pan.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    /**
     * 显示区域：未超出控件的一边居中，超出的一边不留空白
     */
    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        Drawable d = mImageView.getDrawable();
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mDrawMatrix.mapRect(rect);
            float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
            float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
            float dx = fix(rect.left, rect.right, viewWidth);
            float dy = fix(rect.top, rect.bottom, viewHeight);
            if (dx != 0 || dy != 0) {
                // The correction is folded into the user matrix, so later gestures start from the
                // clamped position; the draw matrix is then rebuilt from it.
                mSuppMatrix.postTranslate(dx, dy);
                mDrawMatrix.set(mBaseMatrix);
                mDrawMatrix.postConcat(mSuppMatrix);
            }
        }
        mImageView.setImageMatrix(mDrawMatrix);
    }

    private static float fix(float start, float end, float size) {
        float length = end - start;
        // When the image is shorter than the view it is centred: length 500 in 800 starting at 100
        // shifts by 50. When it is longer, a gap at the start is closed (start 20 shifts by -20),
        // or a gap at the end (end 900 in 1000 shifts by 100); otherwise the image is left in
        // place.
        if (length <= size) {
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
