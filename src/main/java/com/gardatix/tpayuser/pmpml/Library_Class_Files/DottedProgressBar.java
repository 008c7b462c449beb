/*
 * A ring of eight dots with one lit dot. mStep advances mLit and reposts itself every 110 ms.
 * onDraw works out each dot's place and size from mLit and the padded view size. Attaching to a
 * window starts the chain and detaching stops it, so nothing steps while the view is off screen.
 */
package com.gardatix.tpayuser.pmpml.Library_Class_Files;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring of dots in which one dot is lit and the light steps round, clockwise unless
 * setClockWiseDots(false). The two dots behind the lit one are half lit, so the light leaves a
 * short trail. It steps while attached to a window, on this view's own handler.
 */
public class DottedProgressBar extends View {

    /**
     * Eight dots, 45 degrees apart on the ring.
     */
    private static final int DOT_COUNT = 8;
    private static final long STEP_MS = 110;
    private static final int DEFAULT_SIZE_DP = 48;

    private static final int COLOR_LIT = Color.parseColor("#1199cf");
    private static final int COLOR_TRAIL = Color.parseColor("#80b3de");
    private static final int COLOR_DIM = Color.parseColor("#cfd8dc");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mClockWise = true;
    private int mLit;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            // Adding DOT_COUNT - 1 steps back by one without a negative index; anticlockwise from
            // 0 gives (0 + 7) % 8 = 7.
            mLit = (mLit + (mClockWise ? 1 : DOT_COUNT - 1)) % DOT_COUNT;
            invalidate();
            // Reposting keeps the chain going until removeCallbacks cancels it.
            postDelayed(this, STEP_MS);
        }
    };

    public DottedProgressBar(Context context) {
        super(context);
    }

    public DottedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DottedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * true: the light steps clockwise; false: anticlockwise.
     */
    public void setClockWiseDots(boolean clockWise) {
        mClockWise = clockWise;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 48 dp square at density 2 is 96 px, plus padding; resolveSize then fits it to the
        // parent's limits.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_SIZE_DP,
                getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // With 96 px of content, outer is 48, the dot radius is 7.68 and the ring radius is 40.32,
        // so the lit dot touches the edge.
        float outer = Math.min(width, height) / 2f;
        float dotRadius = outer * 0.16f;
        float ring = outer - dotRadius;
        // One step against the motion; clockwise with dot 3 lit, the trail dots are (3 + 7) % 8 =
        // 2 and (3 + 14) % 8 = 1.
        int behind = mClockWise ? DOT_COUNT - 1 : 1;
        for (int i = 0; i < DOT_COUNT; i++) {
            // Dot 0 at the top; indices grow clockwise.
            double angle = 2 * Math.PI * i / DOT_COUNT - Math.PI / 2;
            float x = cx + (float) (ring * Math.cos(angle));
            float y = cy + (float) (ring * Math.sin(angle));
            float r = dotRadius;
            if (i == mLit) {
                mPaint.setColor(COLOR_LIT);
            } else if (i == (mLit + behind) % DOT_COUNT || i == (mLit + 2 * behind) % DOT_COUNT) {
                mPaint.setColor(COLOR_TRAIL);
                r = dotRadius * 0.85f;
            } else {
                mPaint.setColor(COLOR_DIM);
                r = dotRadius * 0.7f;
            }
            canvas.drawCircle(x, y, r, mPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared first, so attaching again does not start a second chain that would step twice as
        // fast.
        removeCallbacks(mStep);
        postDelayed(mStep, STEP_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repost chain so the view no longer steps once it is detached.
        removeCallbacks(mStep);
        super.onDetachedFromWindow();
    }
}
