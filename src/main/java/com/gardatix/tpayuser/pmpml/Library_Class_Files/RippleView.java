package com.gardatix.tpayuser.pmpml.Library_Class_Files;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that answers a tap with a ripple: a translucent circle grows from the touch
 * point over the children until it covers the view, fading as it goes, and then the view's click
 * is performed. A tap that comes while a ripple is still growing performs the earlier tap's click
 * at once and starts a new ripple. performClick() called directly clicks without a ripple.
 */
public class RippleView extends RelativeLayout {

    private static final long RIPPLE_MS = 250;
    private static final int RIPPLE_COLOR = Color.BLACK;
    private static final int RIPPLE_ALPHA = 0x30;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCenterX, mCenterY;
    private float mRadius;
    private ValueAnimator mAnimator;
    private boolean mClickPending;
    private boolean mDownInside;

    public RippleView(Context context) {
        super(context);
        init();
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(RIPPLE_COLOR);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !isClickable()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownInside = true;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isInside(event.getX(), event.getY())) {
                    mDownInside = false;
                    setPressed(false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (mDownInside && isInside(event.getX(), event.getY())) {
                    startRipple(event.getX(), event.getY());
                }
                mDownInside = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                mDownInside = false;
                return true;
            default:
                return true;
        }
    }

    private boolean isInside(float x, float y) {
        return x >= 0 && y >= 0 && x < getWidth() && y < getHeight();
    }

    private void startRipple(float x, float y) {
        if (mAnimator != null && mAnimator.isRunning()) {
            // The earlier tap still owes its click: give it now, then start over.
            mAnimator.cancel();
            if (mClickPending) {
                mClickPending = false;
                performClick();
            }
        }
        mCenterX = x;
        mCenterY = y;
        float maxRadius = farthestCornerDistance(x, y);
        mClickPending = true;
        mAnimator = ValueAnimator.ofFloat(0f, maxRadius);
        mAnimator.setDuration(RIPPLE_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRadius = (Float) animation.getAnimatedValue();
                mPaint.setAlpha((int) (RIPPLE_ALPHA * (1f - animation.getAnimatedFraction() / 2f)));
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mRadius = 0f;
                invalidate();
                if (!mCancelled && mClickPending) {
                    mClickPending = false;
                    performClick();
                }
            }
        });
        mAnimator.start();
    }

    private float farthestCornerDistance(float x, float y) {
        float dx = Math.max(x, getWidth() - x);
        float dy = Math.max(y, getHeight() - y);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the ripple shows over the row's text.
        if (mRadius > 0f) {
            canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mClickPending = false;
        mRadius = 0f;
        super.onDetachedFromWindow();
    }
}
