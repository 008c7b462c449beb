/*
 * Animates the switch between a floating action button and a floating toolbar with Lollipop-only
 * APIs: a curved motion path, elevation changes and a circular reveal. show moves the fab along a
 * curve toward the toolbar while the toolbar grows out from a circle the size of the fab. The two
 * views swap visibility when that reveal starts. hide plays the reverse, shrinking the toolbar and
 * returning the fab to its layout position. Both methods call the animation listener's
 * onAnimationFinished when their last animation ends, and createPath supplies the curve for either
 * direction.
 */
package com.gardatix.tpayuser.pmpml.Library_Class_Files.Floating_Menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Path;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

class FloatingAnimatorLollipopImpl extends FloatingAnimator {

    public FloatingAnimatorLollipopImpl(FloatingToolbar toolbar) {
        super(toolbar);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void show() {
        super.show();

        // With getDelay() at 0, the fab travels from 0 to 200 ms and the reveal runs from 50 to
        // 350 ms. The fab is therefore hidden at 50 ms, and the listener fires at 350 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(getFab(), View.X, View.Y, createPath(true));
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(200 + getDelay());
        anim.start();

        anim = ObjectAnimator.ofFloat(getFab(), View.TRANSLATION_Z, FloatingToolbar.dpToPixels(getFab().getContext(), 2));
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(200 + getDelay());
        anim.start();

        int width = getFloatingToolbar().getWidth();
        int height = getFloatingToolbar().getHeight();

        // The reveal is centred on the toolbar and grows from half the fab width to half the
        // toolbar's diagonal, which reaches every corner. For a 1080 by 168 toolbar that is
        // hypot(540, 84), about 546 px.
        Animator toolbarReveal = ViewAnimationUtils.createCircularReveal(getFloatingToolbar(),
                width / 2, height / 2,
                getFab().getWidth() / 2.0f,
                (float) Math.hypot(width / 2, height / 2));

        toolbarReveal.setDuration(300 + getDelay());
        toolbarReveal.setTarget(this);
        toolbarReveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The swap happens at reveal start, after the start delay, so the fab disappears
                // just as the toolbar begins to grow.
                getFab().setVisibility(View.INVISIBLE);
                getFloatingToolbar().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getAnimationListener().onAnimationFinished();
            }
        });
        toolbarReveal.setInterpolator(new AccelerateInterpolator());
        toolbarReveal.setStartDelay(50 + getDelay());
        toolbarReveal.start();

        anim = ObjectAnimator.ofFloat(getFloatingToolbar(),
                View.TRANSLATION_Z,
                FloatingToolbar.dpToPixels(getFab().getContext(), 2));
        anim.setDuration(300 + getDelay());
        anim.setStartDelay(50 + getDelay());
        anim.start();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void hide() {
        super.hide();

        // With an app bar, the fab first takes the toolbar's vertical offset, so the curve starts
        // where the toolbar actually sits.
        if (getAppBar() != null) {
            getFab().setTranslationY(getFloatingToolbar().getTranslationY());
        }


        ObjectAnimator anim;


        // With getDelay() at 0, the toolbar shrinks from 150 to 350 ms and then turns invisible,
        // while the fab moves from 300 to 500 ms. The listener therefore fires at 500 ms.
        anim = ObjectAnimator.ofFloat(getFab(), View.X,
                View.Y, createPath(false));
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(200 + getDelay());
        anim.setStartDelay(300 + getDelay());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // If the fab ends away from its layout top, it is faded out, snapped back to its
                // top and faded in over 200 ms, which clears the offset copied from the toolbar.
                if (getAppBar() != null) {
                    if (getFab().getY() != getFab().getTop()) {
                        getFab().setAlpha(0f);
                        getFab().setY(getFab().getTop());
                        getFab().animate()
                                .alpha(1f).setDuration(200)
                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                .start();
                    }
                }

                getAnimationListener().onAnimationFinished();
            }
        });
        anim.start();

        anim = ObjectAnimator.ofFloat(getFab(), View.TRANSLATION_Z, 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(200 + getDelay());
        anim.setStartDelay(300 + getDelay());
        anim.start();


        int width = getFloatingToolbar().getWidth();
        int height = getFloatingToolbar().getHeight();

        Animator toolbarReveal = ViewAnimationUtils.createCircularReveal(getFloatingToolbar(),
                width / 2, height / 2,
                (float) Math.hypot(width / 2, height / 2),
                getFab().getWidth() / 2.0f);
        toolbarReveal.setTarget(this);
        toolbarReveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                getFloatingToolbar().setVisibility(View.INVISIBLE);
                getFab().setVisibility(View.VISIBLE);
            }
        });
        toolbarReveal.setDuration(200 + getDelay());
        toolbarReveal.setInterpolator(new AccelerateInterpolator());
        toolbarReveal.setStartDelay(150 + getDelay());
        toolbarReveal.start();


        anim = ObjectAnimator.ofFloat(getFloatingToolbar(), View.TRANSLATION_Z, 0);
        anim.setDuration(200 + getDelay());
        anim.setStartDelay(150 + getDelay());
        anim.start();
    }

    /**
     * Builds a quadratic curve from the fab's current X and Y, through a control point at the
     * toolbar's Y, to the end point chosen below. On show, the curve ends one fab width from the
     * fab's layout left, toward the screen centre, at the toolbar's Y. On hide, it ends at the
     * layout left, and at the layout top plus the toolbar's translation. Example: root width 1080,
     * fab left 900 and fab width 168 give x2 732 and control x 858 when showing.
     */
    private Path createPath(boolean show) {
        float fabOriginalX = getFab().getLeft();

        float y1 = getFloatingToolbar().getY();

        float x2;
        float y2;

        float p2x = fabOriginalX;

        if (!show) {
            x2 = fabOriginalX;
        } else if (fabOriginalX > getRootView().getWidth() / 2.0f) {
            x2 = fabOriginalX - getFab().getWidth();
        } else {
            x2 = fabOriginalX + getFab().getWidth();
        }

        // Control point shifted a quarter of the fab width toward the screen centre
        if (fabOriginalX > getRootView().getWidth() / 2.0f) {
            p2x = p2x - getFab().getWidth() / 4.0f;
        } else {
            p2x = p2x + getFab().getWidth() / 4.0f;
        }

        if (show) {
            y2 = getFloatingToolbar().getY();
        } else {
            y2 = getFab().getTop() + getFloatingToolbar().getTranslationY();
        }

        Path path = new Path();
        path.moveTo(getFab().getX(), getFab().getY());
        path.quadTo(p2x, y1, x2, y2);
        return path;
    }
}
