/*
 * Wraps one Dialog holding the loading layout and shows it either until dismissed or for a set
 * time, using a Handler to post a delayed dismiss. Every show or dismiss first cancels any pending
 * timed dismiss, so a timer never closes a later show.
 */
package com.norrazo.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.norrazo.R;

public class LoadingDialog {

    private Dialog loadingDialog;
    /**
     * Handler() binds to the Looper of the thread that builds this object, so construct it on a
     * Looper thread such as the UI thread.
     */
    private Handler mClearDialogHandler = new Handler();

    private Runnable mClearDialogRunnable = new Runnable() {
        @Override
        public void run() {

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            mClearDialogHandler.removeCallbacks(this);
        }
    };

    public LoadingDialog(Activity activity) {
        loadingDialog = new Dialog(activity);
        loadingDialog.setContentView(R.layout.dialog_loading);
    }

    public boolean isShowing() {
        return loadingDialog.isShowing();
    }

    public void show(boolean isCancelable) {
        mClearDialogHandler.removeCallbacks(mClearDialogRunnable);
        loadingDialog.setCancelable(isCancelable);
        loadingDialog.show();
    }


    public void show(boolean isCancelable, int duration) {
        show(isCancelable);
        // Duration is in milliseconds; an earlier timed show is cancelled by show(isCancelable),
        // so its timer cannot close this show early.
        mClearDialogHandler.postDelayed(mClearDialogRunnable, duration);
    }

    public void dismiss() {
        mClearDialogHandler.removeCallbacks(mClearDialogRunnable);
        loadingDialog.dismiss();
    }
}
