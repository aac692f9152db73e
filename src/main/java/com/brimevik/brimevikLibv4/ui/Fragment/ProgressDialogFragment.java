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
        f.g(args);
        return f;
    }

    @Override
    public void h() {
        // When c() is non-null and s() is true, the dismiss message is cleared before super.h()
        // runs.
        if ((c() != null) && s()) {
            c().setDismissMessage(null);
        }
        super.h();
    }

    @Override
    public void a(Bundle state) {
        super.a(state);
        d(true);
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        final ProgressDialog progressDialog = new ProgressDialog(m());
        // The message is read from the argument bundle set in newInstance.
        progressDialog.setMessage(j().getString("message"));
        return progressDialog;
    }

    public void setMessage2(String message) {
        // Does nothing when c() returns null. A non-null dialog is cast to ProgressDialog.
        final Dialog dialog = c();
        if (dialog != null) {
            ((ProgressDialog) dialog).setMessage(message);
        }
    }

}
