package com.brimevik.brimevikLibv4.ui.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {
    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment f = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onDestroyView() {
        // When getDialog() is non-null and the instance is retained, the dismiss message is
        // cleared before super.onDestroyView() runs.
        if ((getDialog() != null) && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        // The message is read from the argument bundle set in newInstance.
        progressDialog.setMessage(getArguments().getString("message"));
        return progressDialog;
    }

    public void setMessage2(String message) {
        // Does nothing when getDialog() returns null. A non-null dialog is cast to ProgressDialog.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            ((ProgressDialog) dialog).setMessage(message);
        }
    }

}
