/*
 * Draws a row of equal-width titles with a sliding underline and keeps it in step with a
 * ViewPager. setViewPager registers mPageListener, whose callbacks write mSelected and mOffset;
 * onDraw reads both to place the line and pick the bold title. Taps go the other way: onTouchEvent
 * maps x to a title with indexAt, and selectTab turns the pager, whose listener then redraws the
 * strip. Titles come from the layout attribute or else from the bound pager's adapter, so tabCount
 * and titleAt give different answers before and after setViewPager.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.gardatix.tpayuser.pmpml.R;

/**
 * A row of page titles over a ViewPager, with a line under the selected one. The titles come from
 * the layout attribute app:nts_titles (a string array). A tap on a title turns the pager to that
 * page, and the line follows the pager while it is swiped.
 */
public class NavigationTabStrip extends View {

    private static final int ACTIVE_TEXT_COLOR = Color.parseColor("#222222");
    private static final int INACTIVE_TEXT_COLOR = Color.parseColor("#888888");
    /**
     * Used for the line only when the theme's colorAccent does not resolve to a plain colour
     * value.
     */
    private static final int DEFAULT_LINE_COLOR = Color.parseColor("#973fbf");

    /**
     * Starts empty rather than null, so tabCount and titleAt can fall back to the pager's adapter
     * without null checks.
     */
    private CharSequence[] mTitles = new CharSequence[0];
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both sizes are fixed in pixels once, in the constructor: 3dp for the line and 15sp for the
     * text.
     */
    private final float mLineHeight;
    private final float mTextSize;

    /**
     * Null until setViewPager runs; while null, a tap changes the selection locally in selectTab.
     */
    private ViewPager mViewPager;
    /** The selected title, and how far (0..1) the pager is swiped from it towards the next one. */
    private int mSelected;
    private float mOffset;
    /** The title under the finger when it went down, or -1. */
    private int mPressedIndex = -1;

    /**
     * Kept in a field so the same instance can be removed from a previous pager when setViewPager
     * rebinds.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left edge and positionOffset the fraction scrolled past
            // it, so halfway from page 0 to 1 gives 0 and 0.5 and the line is drawn halfway
            // between the titles.
            mSelected = position;
            mOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Any onPageScrolled call that follows sets both fields again.
            mSelected = position;
            mOffset = 0f;
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling stops, the state is re-read from the pager so no leftover fraction
            // keeps the line between two titles.
            if (state == ViewPager.SCROLL_STATE_IDLE && mViewPager != null) {
                mSelected = mViewPager.getCurrentItem();
                mOffset = 0f;
                invalidate();
            }
        }
    };

    public NavigationTabStrip(Context context) {
        this(context, null);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        mLineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());

        // The TypedArray is recycled in finally so it is returned even if reading the titles
        // throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationTabStrip);
        try {
            CharSequence[] titles = a.getTextArray(R.styleable.NavigationTabStrip_nts_titles);
            // Null when the attribute is absent; mTitles then stays empty and titles come from the
            // pager.
            if (titles != null) {
                mTitles = titles;
            }
        } finally {
            a.recycle();
        }

        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(themeColor(context, R.attr.colorAccent, DEFAULT_LINE_COLOR));
        setClickable(true);
        // No pager is bound yet, so this description holds only the layout titles.
        updateDescription();
    }

    /**
     * Resolves a theme attribute, following references, and accepts only an integer colour type;
     * an unresolved attribute or any other type, such as a string, yields fallback.
     */
    private static int themeColor(Context context, int attr, int fallback) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return fallback;
    }

    /**
     * Binds the strip to the pager: turns the pager to index and keeps the strip in step with
     * later page changes. The pager's other listeners are left in place.
     */
    public void setViewPager(ViewPager viewPager, int index) {
        // Detaching from the old pager stops it from moving this strip after a rebind.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        // A null pager just unbinds; the current selection is left as it was.
        if (mViewPager == null) {
            return;
        }
        mViewPager.addOnPageChangeListener(mPageListener);
        int count = tabCount();
        if (count > 0) {
            // Clamps the start page into range: with two titles, 5 becomes 1 and -3 becomes 0.
            // With no titles and no adapter pages, index passes through unchanged.
            index = Math.max(0, Math.min(index, count - 1));
        }
        mSelected = index;
        mOffset = 0f;
        mViewPager.setCurrentItem(index);
        // Rebuilt here because tabCount and titleAt may now draw on the pager's adapter.
        updateDescription();
        invalidate();
    }

    /** The titles shown: one per title given, or one per page when no titles were given. */
    private int tabCount() {
        if (mTitles.length > 0) {
            return mTitles.length;
        }
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            return mViewPager.getAdapter().getCount();
        }
        return 0;
    }

    /**
     * Falls back in order: the layout title, the adapter's page title, then the 1-based position.
     * An adapter that gives no page titles therefore yields "1", "2".
     */
    private CharSequence titleAt(int i) {
        if (i < mTitles.length) {
            return mTitles[i];
        }
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            CharSequence pageTitle = mViewPager.getAdapter().getPageTitle(i);
            if (pageTitle != null) {
                return pageTitle;
            }
        }
        return String.valueOf(i + 1);
    }

    /**
     * Joins every title for accessibility, e.g. "Up | Down".
     */
    private void updateDescription() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tabCount(); i++) {
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(titleAt(i));
        }
        setContentDescription(sb.toString());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As an example, ascent -14 and descent 4 with a 3px line and a 15px text size want 18 + 3
        // + 15 = 36px plus padding.
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The text's own height, the line, and half a text size of room above and below.
        int wanted = (int) Math.ceil(fm.descent - fm.ascent + mLineHeight + mTextSize)
                + getPaddingTop() + getPaddingBottom();
        // The width is whatever the parent offers. The height is resolved against its spec, so an
        // exact height wins and an at-most height caps the wanted one.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(wanted, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabCount();
        // With no titles and no pager pages, nothing is drawn, not even the line.
        if (count == 0) {
            return;
        }
        float left = getPaddingLeft();
        float tabWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float bottom = getHeight() - getPaddingBottom();
        float textAreaBottom = bottom - mLineHeight;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The baseline is placed so the glyph box is centred between the top padding and the top
        // of the line; (ascent + descent) / 2 is the distance from the baseline to that box's
        // middle.
        float baseline = getPaddingTop() + (textAreaBottom - getPaddingTop()) / 2f - (fm.ascent + fm.descent) / 2f;

        for (int i = 0; i < count; i++) {
            // The bold title is the one nearest the line: at mSelected 0 and mOffset 0.6,
            // round(0.6) = 1, so title 1 turns bold once the swipe passes halfway.
            boolean active = i == Math.round(mSelected + mOffset);
            mTextPaint.setColor(active ? ACTIVE_TEXT_COLOR : INACTIVE_TEXT_COLOR);
            mTextPaint.setTypeface(active ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            canvas.drawText(titleAt(i).toString(), left + tabWidth * i + tabWidth / 2f, baseline, mTextPaint);
        }

        // The line slides between two titles while the pager is between two pages.
        float lineLeft = left + tabWidth * (mSelected + mOffset);
        // Each side is inset by 15%, so the line covers the middle 70% of its tab.
        float inset = tabWidth * 0.15f;
        canvas.drawRect(lineLeft + inset, bottom - mLineHeight, lineLeft + tabWidth - inset, bottom, mLinePaint);
    }

    /**
     * Maps x to a tab by equal width: with 600px of content, two tabs and no padding, x = 450
     * gives 450 / 300 = 1. It returns -1 when there are no tabs or no width.
     */
    private int indexAt(float x) {
        int count = tabCount();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (count == 0 || width <= 0) {
            return -1;
        }
        int index = (int) ((x - getPaddingLeft()) / (width / count));
        return index < 0 || index >= count ? -1 : index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the event unconsumed.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            // Consuming the down event is what makes the view receive the matching up or cancel.
            case MotionEvent.ACTION_DOWN:
                mPressedIndex = indexAt(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                int index = indexAt(event.getX());
                // A tap counts only if the finger lifts over the same title it went down on;
                // sliding onto another title selects nothing.
                if (index != -1 && index == mPressedIndex) {
                    selectTab(index);
                    performClick();
                }
                mPressedIndex = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPressedIndex = -1;
                return true;
            default:
                return true;
        }
    }

    /**
     * With a pager, only the pager is turned; mSelected and mOffset then change through
     * mPageListener as it scrolls.
     */
    private void selectTab(int index) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index, true);
        } else {
            mSelected = index;
            mOffset = 0f;
            invalidate();
        }
    }
}
