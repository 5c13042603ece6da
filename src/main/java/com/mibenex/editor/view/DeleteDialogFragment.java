/*
 * A confirmation dialog whose positive button forwards to a CreationDeleteCallback, and whose
 * negative button has no listener. The callback is held only in a field, so it must be set on each
 * new instance of the fragment.
 */
package com.mibenex.editor.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.mibenex.editor.R;
import com.mibenex.editor.callback.CreationDeleteCallback;

/**
 * Asks whether to delete the creation. Yes calls back and closes; cancel closes.
 */
public class DeleteDialogFragment extends DialogFragment {
    private CreationDeleteCallback creationDeleteCallback;

    /**
     * Must be set before the user can tap Delete, because the click handler calls the callback
     * with no null check.
     */
    public void setCreationDeleteCallback(CreationDeleteCallback creationDeleteCallback) {
        this.creationDeleteCallback = creationDeleteCallback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built from getActivity(), so the fragment must be attached when its dialog is created.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.delete_ask)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        creationDeleteCallback.onCreationDelete();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
