/*
 * Common base for the app's fragments: it keeps a title and subtitle pushed to the host activity,
 * swaps fragments in with back-stack entries, clears injected views when the view is destroyed,
 * and runs a log-report flow. Transactions tag and name back-stack entries by the new fragment's
 * class name, which addFragmentToActivity uses to return to an existing instance instead of adding
 * another. showReportDialog targets this fragment with request code 100, and onActivityResult
 * turns a RESULT_OK answer into a mail carrying the log report.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.brimevikLibv4.ui.Fragment.AlertDialogFragment;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.LogUtility;
import com.brimevik.qcontact.Utility.PreferenceUtility;

import java.util.List;

public class BaseFragment extends Fragment {
    public String title;
    public String subtitle;

    public String getTitle(){
        return this.title;
    }

    public String getSubtitle(){
        return this.subtitle;
    }

    public void addFragment(int rootView_id, Fragment newFragment){
        this.addFragment(rootView_id, newFragment, true);
    }

    public void addFragment(int rootView_id, Fragment newFragment, boolean slide){
        FragmentTransaction tx = this.getFragmentManager().beginTransaction();
        if (slide) tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        else tx.setTransition(FragmentTransaction.TRANSIT_NONE);
        // The class name is both tag and back-stack name, so two fragments of the same class share
        // it.
        tx.replace(rootView_id, newFragment, newFragment.getClass().getName());
        tx.addToBackStack(newFragment.getClass().getName());
        tx.commit();
    }

    static public void addFragmentToActivity(FragmentActivity activity, int rootView_id, Fragment newFragment, boolean slide){
        FragmentManager mgr = activity.getSupportFragmentManager();
        Fragment oldFragment = mgr.findFragmentByTag(newFragment.getClass().getName());
        // When a fragment with this tag exists, the new instance is discarded and the stack is
        // popped back to the existing one's entry; flag 0 keeps that entry itself.
        if (oldFragment == null) {
            FragmentTransaction tx = mgr.beginTransaction();
            if (slide) tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            else tx.setTransition(FragmentTransaction.TRANSIT_NONE);
            tx.replace(rootView_id, newFragment, newFragment.getClass().getName());
            tx.addToBackStack(newFragment.getClass().getName());
            tx.commit();
        } else {
            mgr.popBackStack(newFragment.getClass().getName(), 0);
        }
    }

    static public void addFragmentToActivity(FragmentActivity activity, int rootView_id, Fragment newFragment){
        addFragmentToActivity(activity,rootView_id,newFragment,true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears injected view fields once the view is gone; retained fragments would otherwise
        // keep references to the old layout.
        ButterKnife.reset(this);
    }

    public void hideKeyboardAndBack(){
        InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getView must be non-null, so call this only while the view exists.
        inputManager.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
        this.popBackStack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is pushed before the view is built, so subclasses must set it earlier.
        // AddressListFragment and AppInfoFragment do this in onCreate.
        this.updateTitle();
        // The base Fragment returns null here; subclasses inflate their own layout after calling
        // super.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void applyTransparentBackground(View roots){
        if (PreferenceUtility.getPreferenceBoolean(getActivity(), getString(R.string.keyPrefLayoutExtensionCustomBackgroundFlg), false)){
            roots.setBackgroundResource(R.color.Transparent);
        }
    }

    public void setTitle2(String title){
        this.title = title;
    }

    public void setTitleRes(int id){
        // getString needs the fragment attached, which holds in onCreate.
        this.title = this.getString(id);
    }

    public void setSubtitle(String subtitle){
        this.subtitle = subtitle;
    }

    public void popBackStack(){
        this.getFragmentManager().popBackStack();
    }

    public void updateTitle(){
        getActivity().setTitle(this.title);
        // An empty subtitle leaves any earlier subtitle on the action bar, and the host must be an
        // ActionBarActivity for the cast.
        if (!StringUtility.isEmpty(this.subtitle)) {
            ((ActionBarActivity)this.getActivity()).getSupportActionBar().setSubtitle(this.subtitle);
        }
    }

    public void showReportDialog(){
        Context context = getActivity().getApplicationContext();
        // Request code 100 must match the check in onActivityResult.
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                this,100,R.drawable.icon,
                context.getString(R.string.report_title),context.getString(R.string.report_message));
        dialog.show(getFragmentManager(),"logdialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK answer to the report dialog's code 100 sends a report.
        if (resultCode == Activity.RESULT_OK && requestCode == 100){
            // The report's first element is the subject and the second the body, so it needs at
            // least two entries.
            List report = LogUtility.getLogReport(getActivity());
            // ACTION_SENDTO with a mailto URI limits the handlers to email apps.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"))
                    .putExtra(Intent.EXTRA_SUBJECT, (String) report.get(0))
                    .putExtra(Intent.EXTRA_TEXT, (String) report.get(1));

            // Throws ActivityNotFoundException when no app handles the mail intent.
            getActivity().startActivity(intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
