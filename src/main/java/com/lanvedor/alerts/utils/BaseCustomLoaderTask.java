/*
 * Lets subclasses write loading code that may throw while still following AsyncTask's order:
 * onPreExecute on the UI thread opens the dialog, the worker runs doInBackgroundCustom, and
 * onPostExecute on the UI thread closes it.
 */
package com.lanvedor.alerts.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import timber.log.Timber;

/**
 * AsyncTask whose work is doInBackgroundCustom, which may throw: an exception is logged and the
 * result is null. Unless setShowDialog(false) is called, a progress dialog shows while it loads,
 * and onPostExecute closes it.
 */
public abstract class BaseCustomLoaderTask extends AsyncTask<Object, Void, Object> {

    protected Context context;
    private boolean showDialog = true;
    private ProgressDialog dialog;

    public BaseCustomLoaderTask(Context context) {
        this.context = context;
    }

    /**
     * Must be called before execute, because onPreExecute reads the flag.
     */
    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    protected abstract Object doInBackgroundCustom(Object... params) throws Exception;

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            dialog = ProgressDialog.show(context, null, null, true);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            return doInBackgroundCustom(params);
        } catch (Exception e) {
            Timber.e(e);
            // A subclass that returns null itself gives the same result, so a caller cannot tell
            // the two cases apart.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
