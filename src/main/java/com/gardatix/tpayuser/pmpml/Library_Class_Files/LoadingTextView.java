package com.gardatix.tpayuser.pmpml.Library_Class_Files;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text that writes itself out while something loads: after startLoading() its letters appear one
 * by one, the whole text holds for a moment, and it starts again from nothing. Letters not yet
 * shown are drawn transparent rather than removed, so the text keeps its size and place. The steps
 * run on this view's own handler and stop while it is detached (a closed dialog).
 */
public class LoadingTextView extends TextView {

    private static final long LETTER_MS = 120;
    private static final long HOLD_MS = 600;

    private CharSequence mFullText;
    private int mShown;
    private boolean mLoading;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            int length = mFullText.length();
            mShown = mShown >= length ? 0 : mShown + 1;
            showLetters();
            postDelayed(this, mShown >= length ? HOLD_MS : LETTER_MS);
        }
    };

    public LoadingTextView(Context context) {
        super(context);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts writing out the current text, from no letters, repeating until the view is gone.
     */
    public void startLoading() {
        if (!mLoading) {
            mFullText = getText().toString();
            mLoading = true;
        }
        mShown = 0;
        showLetters();
        removeCallbacks(mStep);
        postDelayed(mStep, LETTER_MS);
    }

    private void showLetters() {
        SpannableString text = new SpannableString(mFullText);
        if (mShown < text.length()) {
            text.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), mShown, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoading) {
            removeCallbacks(mStep);
            postDelayed(mStep, LETTER_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mStep);
        super.onDetachedFromWindow();
    }
}
