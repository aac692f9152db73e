/*
 * Downloads a font archive off the UI thread, unpacks it into the app's external files directory
 * and reports the result to PreferenceLEFragment. onPreExecute shows a progress dialog and sets
 * the fragment's downloading2 flag. doInBackground downloads, then calls publishProgress, then
 * unzips, so onProgressUpdate can swap in an unpacking dialog between the two steps. onPostExecute
 * clears the flag, dismisses the dialog, and either shows an error toast or passes the font index
 * to the fragment's dataUpdateListener. The dialog is held in the fragment's progressDialog2
 * field, which the three UI-thread callbacks replace or dismiss.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brimevik.brimevikLibv4.Utility.HttpUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.brimevikLibv4.ui.Fragment.ProgressDialogFragment;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.FileUtility;
import com.brimevik.qcontact.Utility.LogUtility;
import com.brimevik.qcontact.Utility.PreferenceUtility;

import java.io.File;

//フォントのダウンロードの非同期処理
public class PreferenceLEFragment$DownloadFont extends AsyncTask<Void, Void, Boolean>
{
    final PreferenceLEFragment fragment;

    private String fontName = "";

    private Context context;

    private int fontIndex;

    public PreferenceLEFragment$DownloadFont(final PreferenceLEFragment fragment, final Context context, final String fontName, final int index)
    {
        this.fragment = fragment;
        this.context = context;
        this.fontName = fontName;
        this.fontIndex = index;
    }

    protected Boolean doInBackground(final Void... params)
    {
        boolean failed = false;
        // Every "ttf" in the font name becomes "zi", so a value like "Sample.ttf" is requested as
        // "Sample.zi" after the server URL.
        final String url = this.fontName.replace("ttf", "zi");
        // Each download targets the same path, font.zi in the external cache directory.
        final String zippath = new File(this.context.getExternalCacheDir(), "font.zi").getAbsolutePath();
        // The font server is a setting; its default is the string resource fontDownloadUrl.
        final String server = PreferenceUtility.getPreference(this.context,
                this.context.getString(R.string.keyPrefFontDownloadUrl), this.context.getString(R.string.fontDownloadUrl));
        // A non-empty returned message signals a failed download, and an empty one means the
        // archive is at zippath.
        final String message = HttpUtility.download(server
                + url, zippath, "YOUR_USERNAME", "YOUR_PASSWORD", true);

        if (!StringUtility.isEmpty(message)) {
            LogUtility.insertLog(this.context, "ERROR", message);
            failed = true;
        } else {
            // Runs onProgressUpdate on the UI thread so the dialog switches to the unpacking text
            // before unzip starts.
            publishProgress();
            // A false result from unzip marks the task failed, but the archive is still marked for
            // deletion below.
            if (!FileUtility.unzip(this.context, zippath, this.context.getExternalFilesDir(null).getAbsolutePath()))
                failed = true;
            try {
                final File f = new File(zippath);
                // deleteOnExit only marks the file for removal when the VM ends, so the archive
                // stays on disk until then.
                f.deleteOnExit();
            } catch (final Exception e) {
                LogUtility.logException(this.context, e);
            }
        }
        // true means failure, matching the parameter name in onPostExecute.
        return Boolean.valueOf(failed);
    }

    @Override
    protected void onPreExecute() {
        fragment.progressDialog2 = ProgressDialogFragment.newInstance(fragment.getString(R.string.dlgDownloadSummary));
        fragment.progressDialog2.setCancelable(false);
        // The dialog is shown only if the activity isn't finishing, but downloading2 is set either
        // way, so onResume leaves the "progress" fragment alone.
        if (!fragment.getActivity().isFinishing())
            fragment.progressDialog2.show(fragment.getFragmentManager(), "progress");
        fragment.downloading2 = true;
    }

    @Override
    protected void onProgressUpdate(final Void... values) {
        // Exceptions from dismissing or showing are caught and ignored, so a dialog problem does
        // not stop the task.
        if (fragment.progressDialog2 != null)
            try {
                fragment.progressDialog2.dismiss();
                fragment.progressDialog2 = ProgressDialogFragment.newInstance(fragment.getString(R.string.dlgProcessUnPackSummary));
                fragment.progressDialog2.setCancelable(false);
                fragment.progressDialog2.show(fragment.getFragmentManager(), "progress");
            } catch (final Exception e) {
            }
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(final Boolean failed)
    {
        try
        {
            // Clearing downloading2 lets a later onResume dismiss any leftover "progress"
            // fragment.
            fragment.downloading2 = false;
            if (fragment.progressDialog2 != null)
                fragment.progressDialog2.dismiss();
        } catch (final Exception e) {
        }
        // The toast and the saved index depend on isAdded(), but the adapter is invalidated regardless.
        if (fragment.isAdded())
        {
            if (failed.booleanValue())
                Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getString(R.string.mesDownloadError), Toast.LENGTH_SHORT).show();
            else if (fragment.dataUpdateListener != null)
                fragment.dataUpdateListener.onDataUpdated(this.fontIndex);
        }
        // The adapter's data is invalidated after both success and failure.
        fragment.adapter.notifyDataSetInvalidated();
    }
}
