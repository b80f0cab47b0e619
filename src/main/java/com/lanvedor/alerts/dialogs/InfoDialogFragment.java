/*
 * Builds an AlertDialog from three fields that callers set before showing it; both buttons have
 * null listeners, so a tap only dismisses the dialog.
 */
package com.lanvedor.alerts.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Dialog with a title, a text and an accept button, and a cancel button too unless it is
 * accept-only.
 */
public class InfoDialogFragment extends DialogFragment {

    private String title;
    private String text;
    private boolean acceptOnly;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAcceptOnly(boolean acceptOnly) {
        this.acceptOnly = acceptOnly;
    }

    /**
     * The fields are read here and are not stored in the arguments bundle, so when the system
     * recreates the fragment they come back as null and false.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null);
        // Because acceptOnly defaults to false, a cancel button is added unless
        // setAcceptOnly(true) was called.
        if (!acceptOnly) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        return builder.create();
    }
}
