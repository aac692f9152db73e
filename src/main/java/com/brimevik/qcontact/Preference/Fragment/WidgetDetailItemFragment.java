/*
 * Lists the WidgetItem choices for one widget and detail type, and hands the tapped item back to
 * the fragment that opened this one. newInstance stores the widget id, display type and parsed
 * detail type in fields and sets the caller as the target fragment. onCreateView adopts that
 * target as the WidgetDetailItemUpdateListener when it implements the interface. Tapping a row
 * passes the adapter's item at that position to the listener and pops the back stack, and without
 * a listener taps do nothing.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.Adapter.WidgetItemListAdapter;
import com.brimevik.qcontact.Data.WidgetItem;
import com.brimevik.qcontact.Listener.WidgetDetailItemUpdateListener;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.ui.Fragment.BaseFragment;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class WidgetDetailItemFragment extends BaseFragment  {

    /**
     * The widget id, display type and detail type live only in fields, which setRetainInstance in
     * onCreate keeps across configuration changes. The arguments bundle stays empty.
     */
    public static WidgetDetailItemFragment newInstance(Fragment target, String type, int widgetId, int displayType) {

        WidgetDetailItemFragment fragment = new WidgetDetailItemFragment();

        fragment.widgetId = widgetId;
        fragment.displayType = displayType;


        fragment.setTargetFragment(target, 0);

        final Bundle args = new Bundle();
        fragment.setArguments(args);

        fragment.detailType= WidgetItem.DetailType.fromCode(type);


        return fragment;
    }

    private int widgetId;
    private int displayType;
    private WidgetItem.DetailType detailType;

    DragSortListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.settings_commn_list, null);
        applyTransparentBackground(v);


        // Any target that does not implement the listener interface leaves itemUpdateListener
        // null, and row taps are then ignored.
        if (getTargetFragment() != null && getTargetFragment() instanceof WidgetDetailItemUpdateListener) {
            itemUpdateListener = (WidgetDetailItemUpdateListener) getTargetFragment();
        }

        ButterKnife.inject(this, v);

        setupList();

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);

    }

    WidgetDetailItemUpdateListener itemUpdateListener;

    List items = null;

    private void setupList() {

        // The items are built once per instance from displayType, widgetId and detailType, and
        // later view creations reuse the same list.
        if (items == null) {

            items=new ArrayList();

            items.addAll(WidgetItem.buildItems(displayType, widgetId, detailType));

        }

        WidgetItemListAdapter adapter =
                new WidgetItemListAdapter(getActivity(), items);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new onItemClickListener(this));

    }

    private static class onItemClickListener implements AdapterView.OnItemClickListener{
        final WidgetDetailItemFragment fragment;

        onItemClickListener(WidgetDetailItemFragment fragment){
            this.fragment = fragment;
        }


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (fragment.itemUpdateListener != null){
                // The cast relies on setupList having installed a WidgetItemListAdapter, and the
                // clicked position indexes that adapter's items.
                WidgetItemListAdapter adapter = (WidgetItemListAdapter) fragment.listView.getInputAdapter();
                fragment.itemUpdateListener.onWidgetDetailItemUpdated(adapter.getWidgetItemAt(position));
                // The back stack is popped only after the listener has received the item, so each
                // tap delivers at most one item before the fragment closes.
                fragment.popBackStack();
            }
        }
    }

}
