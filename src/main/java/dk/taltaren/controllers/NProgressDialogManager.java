package dk.taltaren.controllers;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One shared, non-cancelable progress dialog.
 */
public class NProgressDialogManager {

    private static NProgressDialogManager instance;

    private ProgressDialog mProgressDialog;

    public static NProgressDialogManager getInstance() {
        if (instance == null)
            instance = new NProgressDialogManager();
        return instance;
    }

    /**
     * Shows the progress dialog over the activity, replacing one that is already shown.
     */
    public void showProgress(Activity activity) {
        dismiss();
        if (activity == null || activity.isFinishing())
            return;
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void dismiss() {
        if (mProgressDialog != null) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window of its activity is already gone
            }
            mProgressDialog = null;
        }
    }
}
