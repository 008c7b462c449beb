package com.gardatix.tpayuser.pmpml.Library_Class_Files.Floating_Menu;

import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Runs a FloatingToolbar's morph (FAB into toolbar, show()) and unmorph (hide()), and gives
 * subclasses what they animate. Before Lollipop there is no circular reveal, so the FAB and the
 * toolbar simply swap here; FloatingAnimatorLollipopImpl calls these first and then animates.
 * Either way the end is reported through getAnimationListener().
 */
class FloatingAnimator {

    /**
     * Extra ms added to every step of the Lollipop morph (0: its own timings).
     */
    private static final long EXTRA_DELAY_MS = 0;

    private final FloatingToolbar mToolbar;

    public FloatingAnimator(FloatingToolbar toolbar) {
        mToolbar = toolbar;
    }

    public void show() {
        // A fade-in left running by the last unmorph would fight the FAB's new move.
        getFab().animate().cancel();
        getFab().setAlpha(1f);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getFab().setVisibility(View.INVISIBLE);
            mToolbar.setVisibility(View.VISIBLE);
            getAnimationListener().onAnimationFinished();
        }
    }

    public void hide() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setVisibility(View.INVISIBLE);
            getFab().setVisibility(View.VISIBLE);
            getAnimationListener().onAnimationFinished();
        }
    }

    public FloatingActionButton getFab() {
        return mToolbar.mFab;
    }

    public long getDelay() {
        return EXTRA_DELAY_MS;
    }

    public FloatingToolbar getFloatingToolbar() {
        return mToolbar;
    }

    /**
     * The AppBarLayout beside the toolbar in its parent, or null when there is none.
     */
    public AppBarLayout getAppBar() {
        ViewParent parent = mToolbar.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof AppBarLayout) {
                    return (AppBarLayout) group.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * The layout the FAB and the toolbar share (its width decides which way the FAB curves).
     */
    public View getRootView() {
        ViewParent parent = mToolbar.getParent();
        return parent instanceof View ? (View) parent : mToolbar.getRootView();
    }

    public FloatingAnimatorListener getAnimationListener() {
        return mToolbar.mAnimationListener;
    }

    interface FloatingAnimatorListener {
        void onAnimationFinished();
    }
}
