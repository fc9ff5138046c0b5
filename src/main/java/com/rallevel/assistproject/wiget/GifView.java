/*
 * Plays a GIF decoded with android.graphics.Movie. setMovieResource decodes the resource and
 * requests layout and a redraw. onMeasure sizes the view to the GIF's own size within the parent's
 * limits. onDraw picks the frame from elapsed uptime, scales it to fit while keeping its aspect
 * ratio, centres it, and schedules the next frame while the view is visible. mMovieStart links the
 * two steps: zero means the clock starts at the next draw.
 */
package com.rallevel.assistproject.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * 播放 GIF 的 View：setMovieResource 传入 GIF 资源后循环播放，居中缩放到 View 大小
 */
public class GifView extends View {
    private Movie mMovie;
    /**
     * Uptime in ms of the first drawn frame. 0 means not started, and every new resource resets
     * it.
     */
    private long mMovieStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置要播放的 GIF 资源（如 R.mipmap.xxx / R.drawable.xxx）
     */
    public void setMovieResource(int resId) {
        InputStream is = getResources().openRawResource(resId);
        mMovie = Movie.decodeStream(is);
        mMovieStart = 0;
        // Puts the view on a software layer so that Movie.draw renders onto a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
                resolveSize(mMovie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration();
        // Example: duration 1000 ms and 2350 ms elapsed gives the frame at 350 ms. A zero duration
        // stays at frame 0, which avoids a modulo by zero.
        mMovie.setTime(duration > 0 ? (int) ((now - mMovieStart) % duration) : 0);
        int w = mMovie.width();
        int h = mMovie.height();
        if (w > 0 && h > 0) {
            // Example: a 200x100 view and a 50x50 GIF give scale min(4, 2) = 2, so the GIF is
            // drawn at 100x100 and offset by (50, 0).
            float scale = Math.min((float) getWidth() / w, (float) getHeight() / h);
            canvas.save();
            canvas.translate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
            canvas.scale(scale, scale);
            mMovie.draw(canvas, 0, 0);
            canvas.restore();
        }
        if (getVisibility() == VISIBLE) {
            // Redraws on every animation frame while visible. Once the view is hidden, the loop
            // stops until the view is drawn again.
            postInvalidateOnAnimation();
        }
    }
}
