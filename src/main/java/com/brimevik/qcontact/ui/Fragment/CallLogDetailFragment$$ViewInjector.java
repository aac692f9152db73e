/*
 * Binds the three views of the call log detail layout onto the fragment's package-visible fields,
 * and clears them again. inject looks up each id through the finder and throws
 * IllegalStateException at the first one that is absent, so any fields assigned before that lookup
 * stay set. reset nulls all three fields so the fragment stops holding the views.
 */
package com.brimevik.qcontact.ui.Fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

public class CallLogDetailFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final CallLogDetailFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.FrgCallLogActionListView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.FrgCallLogActionListView + "' for field 'mCallLogActionListView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.actionListView = (ListView) view;

        view = finder.findById(source, R.id.FrgcallLogActionLabel);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.FrgcallLogActionLabel + "' for field 'mActionViewLabel' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Kept as a plain View because the fragment only changes its visibility.
        target.actionLabel = view;

        view = finder.findById(source, R.id.FrgCallLogListView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.FrgCallLogListView + "' for field 'mCallLogListView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.callLogListView = (ExpandableListView) view;
    }

    public static void reset(CallLogDetailFragment target) {
        target.actionListView = null;
        target.actionLabel = null;
        target.callLogListView = null;
    }

}
