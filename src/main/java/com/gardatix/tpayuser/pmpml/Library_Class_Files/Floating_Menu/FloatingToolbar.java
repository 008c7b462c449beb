package com.gardatix.tpayuser.pmpml.Library_Class_Files.Floating_Menu;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A toolbar that a FAB morphs into. It starts hidden (GONE) with the FAB shown; attachFab() makes
 * a FAB tap morph the FAB into this toolbar (show()), and a tap on the toolbar's own background
 * morphs it back (hide()). Morph listeners hear the start and the end of each morph and unmorph.
 * From Lollipop the morph is FloatingAnimatorLollipopImpl's curve and circular reveal.
 */
public class FloatingToolbar extends LinearLayout {

    /**
     * Every step of the Lollipop morph is over by 500 ms (plus twice the animator's delay); the
     * views are put in their end state by then even if a step never reports its end (Robolectric's
     * native graphics never ends a circular reveal).
     */
    private static final long SETTLE_MS = 700;

    FloatingActionButton mFab;
    private FloatingAnimator mAnimator;
    private boolean mShowing;
    private final List<MorphListener> mMorphListeners = new ArrayList<>();
    /**
     * Animator runs (show or hide) started and not yet finished, and the end still to report:
     * TRUE for a morph, FALSE for an unmorph, null when none.
     */
    private int mRunning;
    private Boolean mPendingEnd;

    final FloatingAnimator.FloatingAnimatorListener mAnimationListener =
            new FloatingAnimator.FloatingAnimatorListener() {
                @Override
                public void onAnimationFinished() {
                    if (mRunning > 0) {
                        mRunning--;
                    }
                    if (mRunning == 0) {
                        settle();
                    }
                }
            };

    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            mRunning = 0;
            settle();
        }
    };

    public FloatingToolbar(Context context) {
        super(context);
        init();
    }

    public FloatingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mAnimator = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? new FloatingAnimatorLollipopImpl(this) : new FloatingAnimator(this);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * The FAB that turns into this toolbar: a tap on it shows the toolbar.
     */
    public void attachFab(FloatingActionButton fab) {
        mFab = fab;
        fab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
    }

    public void show() {
        if (mFab == null || mShowing) {
            return;
        }
        mShowing = true;
        start(true);
        if (getVisibility() == GONE) {
            // The morph needs this toolbar's size and place: lay it out (still unseen) first.
            setVisibility(INVISIBLE);
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    mAnimator.show();
                    return true;
                }
            });
        } else {
            mAnimator.show();
        }
    }

    public void hide() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        start(false);
        mAnimator.hide();
    }

    /**
     * Tells the listeners a morph (or unmorph) starts and arms the settle step for its end.
     */
    private void start(boolean morph) {
        if (mPendingEnd != null) {
            // The previous morph is cut short by this one: it ends here.
            dispatchEnd(mPendingEnd);
        }
        mRunning++;
        mPendingEnd = morph;
        for (MorphListener listener : new ArrayList<>(mMorphListeners)) {
            if (morph) {
                listener.onMorphStart();
            } else {
                listener.onUnmorphStart();
            }
        }
        removeCallbacks(mSettle);
        postDelayed(mSettle, SETTLE_MS + 2 * mAnimator.getDelay());
    }

    /**
     * The last animation has ended (or its time is up): the FAB and the toolbar take their final
     * visibility and the listeners hear the end, once.
     */
    private void settle() {
        removeCallbacks(mSettle);
        if (mPendingEnd == null) {
            return;
        }
        boolean morph = mPendingEnd;
        mPendingEnd = null;
        if (mFab != null) {
            mFab.setVisibility(mShowing ? INVISIBLE : VISIBLE);
        }
        setVisibility(mShowing ? VISIBLE : INVISIBLE);
        dispatchEnd(morph);
    }

    private void dispatchEnd(boolean morph) {
        for (MorphListener listener : new ArrayList<>(mMorphListeners)) {
            if (morph) {
                listener.onMorphEnd();
            } else {
                listener.onUnmorphEnd();
            }
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void addMorphListener(MorphListener listener) {
        if (!mMorphListeners.contains(listener)) {
            mMorphListeners.add(listener);
        }
    }

    public void removeMorphListener(MorphListener listener) {
        mMorphListeners.remove(listener);
    }

    public static float dpToPixels(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public interface MorphListener {
        void onMorphStart();

        void onMorphEnd();

        void onUnmorphStart();

        void onUnmorphEnd();
    }
}
