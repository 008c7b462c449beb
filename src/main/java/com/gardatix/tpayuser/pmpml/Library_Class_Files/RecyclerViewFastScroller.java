package com.gardatix.tpayuser.pmpml.Library_Class_Files;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A fast scroller for a RecyclerView: a handle that runs down the scroller's height in step with
 * the list, and a bubble beside it. Dragging the handle scrolls the list to the matching row and
 * shows, in the bubble, the text the list's adapter gives for that row (when the adapter is a
 * BubbleTextGetter). The bubble and handle come from a layout given to setViewsToUse.
 */
public class RecyclerViewFastScroller extends LinearLayout {

    /** An adapter that names a row for the bubble shown while the handle is dragged. */
    public interface BubbleTextGetter {
        String getTextToShowInBubble(int pos);
    }

    /** How far left of the handle a touch still takes hold of it. */
    private static final int TOUCH_SLOP_DP = 24;

    private TextView mBubble;
    private View mHandle;
    private RecyclerView mRecyclerView;
    private int mHeight;
    private boolean mDragging;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!mDragging) {
                followList();
            }
        }
    };

    public RecyclerViewFastScroller(Context context) {
        super(context);
        init();
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    /**
     * Inflates the layout holding the bubble and the handle into this scroller (replacing any
     * earlier ones). The bubble stays hidden until the handle is dragged.
     */
    public void setViewsToUse(int layoutResId, int bubbleResId, int handleResId) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        mBubble = (TextView) findViewById(bubbleResId);
        mHandle = findViewById(handleResId);
        if (mBubble != null) {
            mBubble.setVisibility(INVISIBLE);
        }
        followList();
    }

    /** Follows this list: the handle moves as it scrolls, and dragging the handle scrolls it. */
    public void setRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mRecyclerView = recyclerView;
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(mScrollListener);
        }
        followList();
    }

    @Override
    public void setVisibility(int visibility) {
        boolean wasGone = getVisibility() == GONE;
        super.setVisibility(visibility);
        if (wasGone && visibility != GONE) {
            // The list's layout manager shows this view in the middle of a layout pass, after
            // its parent measured it as gone; ask for a layout again once that pass is over, or
            // it stays without a size.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
        if (!mDragging) {
            followList();
        }
    }

    /** Puts the handle where the list's scroll position says. */
    private void followList() {
        if (mRecyclerView == null || mHandle == null || mHeight == 0) {
            return;
        }
        int offset = mRecyclerView.computeVerticalScrollOffset();
        int range = mRecyclerView.computeVerticalScrollRange() - mRecyclerView.computeVerticalScrollExtent();
        float proportion = range <= 0 ? 0f : offset / (float) range;
        placeViews(proportion * mHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mHandle == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the handle's strip starts a drag; elsewhere (over the hidden
                // bubble) the touch goes on to the list below.
                float slop = Math.max(mHandle.getWidth(), TOUCH_SLOP_DP * getResources().getDisplayMetrics().density);
                if (event.getX() < mHandle.getX() - slop) {
                    return false;
                }
                mDragging = true;
                mHandle.setSelected(true);
                if (mBubble != null) {
                    mBubble.setVisibility(VISIBLE);
                }
                dragTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    dragTo(event.getY());
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return false;
                }
                mDragging = false;
                mHandle.setSelected(false);
                if (mBubble != null) {
                    mBubble.setVisibility(INVISIBLE);
                }
                return true;
            default:
                return mDragging;
        }
    }

    private void dragTo(float y) {
        placeViews(y);
        scrollListTo(y);
    }

    /**
     * Scrolls the list as far down its length as y is down the scroller (the same measure the
     * handle follows while the list scrolls), and names the row at that point in the bubble.
     */
    private void scrollListTo(float y) {
        if (mRecyclerView == null || mRecyclerView.getAdapter() == null || mHeight == 0) {
            return;
        }
        int itemCount = mRecyclerView.getAdapter().getItemCount();
        if (itemCount == 0) {
            return;
        }
        float proportion;
        if (mHandle.getY() <= 0) {
            proportion = 0f;
        } else if (mHandle.getY() + mHandle.getHeight() >= mHeight) {
            proportion = 1f;
        } else {
            proportion = y / mHeight;
        }
        int range = mRecyclerView.computeVerticalScrollRange() - mRecyclerView.computeVerticalScrollExtent();
        if (range > 0) {
            int target = Math.round(proportion * range);
            mRecyclerView.scrollBy(0, target - mRecyclerView.computeVerticalScrollOffset());
        }
        int position = clamp((int) (proportion * itemCount), 0, itemCount - 1);
        if (mBubble != null && mRecyclerView.getAdapter() instanceof BubbleTextGetter) {
            mBubble.setText(((BubbleTextGetter) mRecyclerView.getAdapter()).getTextToShowInBubble(position));
        }
    }

    /** Centres the handle and the bubble on y, kept inside the scroller's height. */
    private void placeViews(float y) {
        int handleHeight = mHandle.getHeight();
        mHandle.setY(clamp((int) (y - handleHeight / 2f), 0, Math.max(0, mHeight - handleHeight)));
        if (mBubble != null) {
            int bubbleHeight = mBubble.getHeight();
            mBubble.setY(clamp((int) (y - bubbleHeight / 2f), 0, Math.max(0, mHeight - bubbleHeight)));
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
