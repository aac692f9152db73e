/*
 * Used in Selected mode. A tap assigns the fragment's widgetId to the tapped widget data and saves
 * it. A save result of zero or less shows a database-error toast. Otherwise, when the host is
 * AppWidgetActivity, that activity sets up the app widget with the tapped view.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brimevik.qcontact.Activity.AppWidgetActivity;
import com.brimevik.qcontact.Adapter.WidgetListAdapter;
import com.brimevik.qcontact.R;

class WidgetListFragment$onItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {

    final WidgetListFragment fragment;


    WidgetListFragment$onItemClickListener (WidgetListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int index,
                            long id) {
        Context context = fragment.getActivity().getApplicationContext();

        WidgetListAdapter _adapter = (WidgetListAdapter) fragment.listView.getInputAdapter();
        _adapter.getWidgetAt(index).setWidgetId(fragment.widgetId);

        if (_adapter.getWidgetAt(index).save(context) <= 0) {
            Toast.makeText(context,
                    fragment.getString(R.string.mesDatabaseError),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Comparing class names means only AppWidgetActivity itself matches, not a subclass.
            if (fragment.getActivity().getClass().getName().equals(AppWidgetActivity.class.getName())) {
                ((AppWidgetActivity) fragment.getActivity()).setAppWidget(view);
            }
        }

    }
};
