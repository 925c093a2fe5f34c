/*
 * Shows a modal progress dialog with a spinner and an optional message, built from the
 * progresss_dialog layout. The static show methods create, configure and display the dialog in one
 * call. A message set before the dialog's view is built is kept in mMessage and applied by
 * onCreate. A non-null mProgress is what marks the view as built.
 */
package com.valvavia.yilewan.h5game.android.progress;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yilewan.wzsgh5.R;

public class STProgressDialog extends Dialog {

    /**
     * Holds a message that is waiting for onCreate; it is assigned only while the view does not
     * exist yet.
     */
    private CharSequence mMessage;
    protected TextView mMessageView;
    protected ProgressBar mProgress;
    protected TextView mTimerTv;
    protected int mCount;
    protected int mTimer;

    public STProgressDialog(Context context) {
        this(context, R.style.progress_dialog);
    }

    private STProgressDialog(Context context, int theme) {
        super(context, R.style.progress_dialog);
    }

    /**
     * Shows a dialog with no message and no cancel listener.
     */
    public static STProgressDialog show(Context context, boolean cancelable) {
        return show(context, cancelable, null, null);
    }

    public static STProgressDialog show(Context context, boolean cancelable,
                                          CharSequence message, DialogInterface.OnCancelListener cancelListener) {
        STProgressDialog dialog = new STProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // The first show triggers onCreate, so the message set just above is applied there from
        // the cache.
        dialog.show();
        return dialog;
    }

    public static STProgressDialog show(Context context, boolean cancelable, String message) {
        return show(context, cancelable, message, null);
    }

    protected void onCreate(Bundle savedInstanceState) {
            LayoutInflater mInflater = LayoutInflater.from(getContext());
            View mDialogView = mInflater.inflate(R.layout.progresss_dialog, null, false);
            mProgress = mDialogView.findViewById(R.id.progress);
            mMessageView = mDialogView.findViewById(R.id.message);
            // The layout is inflated without a parent and installed as the window content before
            // super.onCreate runs.
            getWindow().setContentView(mDialogView);
        // Applies a message cached before creation. mProgress is set by now, so setMessage writes
        // straight to the view.
        if (this.mMessage != null) {
            setMessage(this.mMessage);
        }
        // This branch runs only if a subclass or another caller has set mTimer above 0.
        if (mTimer > 0) {
            setTimerText(mTimer);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Replaces the spinner with the message by hiding the progress bar and showing the text.
     * Before onCreate only the text is cached, and onCreate applies it through setMessage, which
     * leaves the spinner visible.
     */
    public void resetMessage(CharSequence message) {
            if (mProgress != null) {
                mProgress.setVisibility(View.GONE);
                if (mMessageView.getVisibility() == View.GONE) {
                    mMessageView.setVisibility(View.VISIBLE);
                }
                mMessageView.setText(message);
            } else {
                this.mMessage = message;
            }
    }

    /**
     * Shows the text next to the spinner, which stays visible.
     */
    public void setMessage(CharSequence message) {
        if (mProgress != null) {
            if (mMessageView.getVisibility() == View.GONE) {
                mMessageView.setVisibility(View.VISIBLE);
            }
            mMessageView.setText(message);
        } else {
            this.mMessage = message;
        }
    }

    /**
     * Puts the drawable above the message text with 12 px padding and hides the spinner. Before
     * onCreate the call has no effect, because nothing is cached.
     */
    public void setMessageDrawable(Drawable rawDrawable) {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mMessageView.setCompoundDrawablePadding(12);
            mMessageView.setCompoundDrawablesWithIntrinsicBounds(null, rawDrawable, null, null);
        }
    }

    /**
     * Empty here. onCreate calls it when mTimer is positive, so a subclass can override it.
     */
    protected void setTimerText(int timer) {

    }
}
