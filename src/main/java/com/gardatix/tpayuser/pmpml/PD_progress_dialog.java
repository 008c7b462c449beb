/*
 * A progress dialog that swaps the stock layout for its own: a loading text view set in an asset
 * font and a dotted progress bar. ctor returns an indeterminate, non-cancelable instance built
 * with the shared dialog style.
 */
package com.gardatix.tpayuser.pmpml;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;

import com.gardatix.tpayuser.pmpml.Library_Class_Files.DottedProgressBar;
import com.gardatix.tpayuser.pmpml.Library_Class_Files.LoadingTextView;

public class PD_progress_dialog extends ProgressDialog {

    private AnimationDrawable animation;
    private LoadingTextView tv;
    DottedProgressBar mProgressBar;

    public static ProgressDialog ctor(Context context) {
        PD_progress_dialog dialog = new PD_progress_dialog(context, R.style.MyDialog);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }

    public PD_progress_dialog(Context context, int myDialog) {
        super(context, myDialog);
    }

    /**
     * Runs when the dialog is first created, normally on first show. setContentView must come
     * before the lookups, because both views live in dialog_progress. The text starts animating as
     * soon as it gets its font.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // we'll set contentView here
        setContentView(R.layout.dialog_progress);
        String customFont = "Quicksand-Regular.otf";
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), customFont);
        tv = (LoadingTextView) findViewById(R.id.graduallyTextView);
        mProgressBar = (DottedProgressBar) findViewById(R.id.progress);
        mProgressBar.setClockWiseDots(false);
        tv.setTypeface(myTypeface);
        tv.startLoading();
    }

}
