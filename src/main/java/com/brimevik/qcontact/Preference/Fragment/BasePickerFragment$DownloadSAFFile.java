/*
 * Copies the content behind a URI into a file in the external cache on a background thread, then
 * hands it to the owning picker fragment for cropping. onPreExecute shows a progress dialog that
 * can't be cancelled and sets the fragment's downloading flag. onPostExecute clears the flag,
 * dismisses the dialog and, if the fragment is still attached, starts the crop at the requested
 * size, or shows an error toast when the copy failed. The task writes the fragment's
 * progressDialog and downloading fields directly.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brimevik.brimevikLibv4.ui.Fragment.ProgressDialogFragment;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.FileUtility;

import java.io.File;
import java.io.FileOutputStream;

public class BasePickerFragment$DownloadSAFFile extends AsyncTask<Void, Void, File> {

    private Context context;
    private Uri uri;
    private int outputWidth;
    private int outputHeight;
    private File outputFile;
    final BasePickerFragment fragment;

    public BasePickerFragment$DownloadSAFFile(BasePickerFragment enclosingFragment, Context mContext, Uri mURI, int mWidth, int mHeight, File mOutputFile) {
        fragment = enclosingFragment;
        context = mContext;
        uri = mURI;
        outputWidth = mWidth;
        outputHeight = mHeight;
        outputFile = mOutputFile;
    }

    @Override
    protected File doInBackground(Void... params) {
        // Every run writes to the same cache file name, so a later download overwrites an earlier
        // copy.
        File file = new File(context.getExternalCacheDir(), "imageC");

        try {
            FileUtility.copyStream(context.getContentResolver().openInputStream(uri), new FileOutputStream(file));

        } catch (Exception e) {
            e.printStackTrace();

            // A null result is how failure reaches onDownloadFinished, which then shows the
            // download error toast instead of cropping.
            file = null;
        }

        return file;
    }

    @Override
    protected void onPreExecute() {
        fragment.progressDialog = ProgressDialogFragment.newInstance(fragment.getString(R.string.dlgDownloadSummary));
        fragment.progressDialog.setCancelable(false);
        // The dialog is added only while the activity is not finishing. The dismiss in
        // onDownloadFinished is guarded by a null check and an empty catch.
        if (!fragment.getActivity().isFinishing()) {
            fragment.getFragmentManager().beginTransaction().add(fragment.progressDialog, "progress").commit();
        }
        fragment.downloading = true;
    }

    @Override
    protected void onPostExecute(File result) {
        onDownloadFinished(result);
    }

    protected void onDownloadFinished(File file) {
        try {
            fragment.downloading = false;
            if (fragment.progressDialog != null) {
                fragment.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        // The fragment may have been detached during the copy, and getString and cropFile need an
        // attached fragment.
        if (fragment.isAdded()) {
            if (file != null) {
                fragment.cropFile(file, outputWidth, outputHeight, outputFile);
            } else {
                Toast.makeText(context, fragment.getString(R.string.mesDownloadError), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
