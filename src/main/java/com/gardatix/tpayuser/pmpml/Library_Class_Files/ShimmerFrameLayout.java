package com.gardatix.tpayuser.pmpml.Library_Class_Files;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children shine: once startShimmerAnimation() is called, a band of light
 * sweeps across them from left to right, one sweep every setDuration() ms, over and over. The
 * children are drawn into a layer which is then masked by a gradient: dimmed (DIM_ALPHA) away from
 * the band, at full strength inside it, so the shine shows on children of any colour and the
 * background around them is left alone. The sweep pauses while the view is detached.
 */
public class ShimmerFrameLayout extends FrameLayout {

    private static final int DIM_ALPHA = 0x73;
    /**
     * Band width as a share of this view's width.
     */
    private static final float BAND_SHARE = 0.35f;

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMaskMatrix = new Matrix();
    private LinearGradient mMask;
    private ValueAnimator mAnimator;
    private int mDuration = 1000;
    private boolean mStarted;
    /**
     * Where the sweep is: 0 = band just left of the view, 1 = just past its right edge.
     */
    private float mProgress;

    public ShimmerFrameLayout(Context context) {
        super(context);
        init();
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * Length of one sweep in ms; a sweep already running switches to it.
     */
    public void setDuration(int duration) {
        mDuration = duration;
        if (mAnimator != null) {
            mAnimator.setDuration(duration);
        }
    }

    public void startShimmerAnimation() {
        mStarted = true;
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setRepeatMode(ValueAnimator.RESTART);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mProgress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        mAnimator.setDuration(mDuration);
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float band = Math.max(1f, w * BAND_SHARE);
        int dim = Color.argb(DIM_ALPHA, 0, 0, 0);
        int full = Color.argb(0xff, 0, 0, 0);
        // Laid out from 0 to band; moved along by the matrix. CLAMP keeps everything outside dim.
        mMask = new LinearGradient(0, 0, band, 0, new int[]{dim, full, dim},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!mStarted || mMask == null || getWidth() == 0 || getHeight() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        int w = getWidth();
        int h = getHeight();
        float band = Math.max(1f, w * BAND_SHARE);
        // The band starts fully left of the view and ends fully right of it.
        float left = -band + mProgress * (w + band);
        int save = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        mMaskMatrix.setTranslate(left, 0);
        mMask.setLocalMatrix(mMaskMatrix);
        mMaskPaint.setShader(mMask);
        canvas.drawRect(0, 0, w, h, mMaskPaint);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted && mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
