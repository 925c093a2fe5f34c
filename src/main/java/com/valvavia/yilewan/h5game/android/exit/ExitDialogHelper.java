/*
 * Shows the exit prompt as an AlertDialog whose content is an ExitDialog view. The cancel button
 * dismisses it, and the exit button either finishes the hosting Activity or runs a listener
 * supplied by the caller. The most recently created dialog is kept in a shared field, and
 * dismiss() acts on that one.
 */
package com.valvavia.yilewan.h5game.android.exit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class ExitDialogHelper {

    private static ExitDialogHelper instance;

    private AlertDialog dialog;

    public static ExitDialogHelper getInstance(){
        if (instance == null){
            instance = new ExitDialogHelper();
        }
        return instance;
    }

    public void dismiss(){
        if (dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Exit finishes the Activity only when the given context is one; with any other Context the
     * exit button does nothing.
     */
    public AlertDialog showExitDialog(final Context mContext){
        dialog = new AlertDialog.Builder(mContext).create();

        //弹窗布局
        ExitDialog exitDialog = new ExitDialog(mContext);
        exitDialog.setCancleBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        exitDialog.setExitBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof Activity){
                    ((Activity)mContext).finish();
                }
            }
        });

        dialog.show();
        dialog.setContentView(exitDialog);

        return dialog;
    }

    /**
     * Builds the same dialog as above, but the exit button runs the caller's listener, which must
     * handle finishing or dismissing itself.
     */
    public AlertDialog showExitDialog(Context mContext, View.OnClickListener listener){
        dialog = new AlertDialog.Builder(mContext).create();

        //弹窗布局
        ExitDialog exitDialog = new ExitDialog(mContext);
        exitDialog.setCancleBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        exitDialog.setExitBtnOnClickListener(listener);

        // As above: set after show(), or AlertDialog's own layout replaces it.
        dialog.show();
        dialog.setContentView(exitDialog);

        return  dialog;
    }
}
