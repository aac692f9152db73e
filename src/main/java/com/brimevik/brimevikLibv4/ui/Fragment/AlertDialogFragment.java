/*
 * Shows an alert built from a title, message and icon in its argument bundle, and reports how it
 * was closed to a target fragment through that fragment's onActivityResult. newInstance sets the
 * target and request code and fills the bundle; onCreateDialog reads the bundle back. OK, Cancel
 * and a back-key cancel all route through dismissWithResult. The instance is retained across
 * recreation, which the onDestroyView check depends on.
 */
package com.brimevik.brimevikLibv4.ui.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.brimevik.brimevikLibv4.Listener.DialogListener;

public class AlertDialogFragment extends DialogFragment {

    private DialogListener listener = null;

    /**
     * Title, message and icon travel in the argument bundle, so onCreateDialog can build the dialog
     * from them.
     */
    public static AlertDialogFragment newInstance(Fragment fragment, int requestCode, int iconResId, String title, String message) {
        AlertDialogFragment f = new AlertDialogFragment();
        Bundle args = new Bundle();
        f.setTargetFragment(fragment, requestCode);
        args.putString("message", message);
        args.putString("title", title);
        args.putInt("icon", iconResId);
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
        // Because this always runs, getRetainInstance() is true and the onDestroyView branch
        // applies to every instance of this class.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getArguments().getString("title"));
        builder.setMessage(getArguments().getString("message"));
        builder.setIcon(getArguments().getInt("icon"));
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // BUTTON_POSITIVE is -1, the same value as Activity.RESULT_OK, so the
                        // target can test for RESULT_OK; the cancel paths send RESULT_CANCELED,
                        // which is 0.
                        dismissWithResult(DialogInterface.BUTTON_POSITIVE);
                    }
                }
        );
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dismissWithResult(Activity.RESULT_CANCELED);
                    }
                }
        );
        return builder.create();
    }


    private void dismissWithResult(int resultCode) {
        // ターゲットフラグメントを呼び出す
        Fragment fragment = getTargetFragment();
        // When there is no target fragment, no result is delivered.
        if (fragment != null) {
            // newInstance stores no "req_code" key, so instances it builds send -1 here; the
            // request code given to newInstance reaches the target as the first onActivityResult
            // argument instead.
            int reqCode = getArguments().getInt("req_code", -1);
            // 設定したターゲットとリクエストコードを渡す。
            Intent i = new Intent();
            i.putExtra("req_code", reqCode);
            // The optional param_* entries are copied only when present, so callers that put them
            // into the arguments get them back in the result Intent.
            if (getArguments().containsKey("param_id")) {
                i.putExtra("param_id", getArguments().getInt("param_id"));
            }
            if (getArguments().containsKey("param_text")) {
                i.putExtra("param_text", getArguments().getString("param_text"));
            }
            if (getArguments().containsKey("param_int_array")) {
                i.putExtra("param_int_array", getArguments().getIntegerArrayList("param_int_array"));
            }
            if (getArguments().containsKey("param_text_array")) {
                i.putExtra("param_text_array", getArguments().getStringArrayList("param_text_array"));
            }
            fragment.onActivityResult(getTargetRequestCode(), resultCode, i);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Calling the base first keeps DialogFragment's own cancel handling before the target is
        // told RESULT_CANCELED, as with the Cancel button.
        super.onCancel(dialog);
        // back キーで キャンセル扱いに切り替え
        dismissWithResult(Activity.RESULT_CANCELED);
    }
}
