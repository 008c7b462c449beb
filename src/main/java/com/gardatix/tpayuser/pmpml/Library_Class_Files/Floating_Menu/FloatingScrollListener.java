/*
 * Hides the floating toolbar as soon as the user starts dragging the RecyclerView.
 */
package com.gardatix.tpayuser.pmpml.Library_Class_Files.Floating_Menu;

import android.support.v7.widget.RecyclerView;

class FloatingScrollListener extends RecyclerView.OnScrollListener {

    private FloatingToolbar mToolbar;

    public FloatingScrollListener(FloatingToolbar toolbar) {
        mToolbar = toolbar;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the start of a drag acts; settling or idle states, and a toolbar already hidden,
        // are ignored.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && mToolbar.isShowing()) {
            mToolbar.hide();
        }
    }
}
