/*
 * Lists stored widget data in a drag-sort list. Depending on the mode, a tap either binds a widget
 * to widgetId or the rows offer edit, delete and add actions. newInstance stores mode and widgetId
 * in the arguments so onCreate can restore them. onCreateView binds the list and reloadList builds
 * the adapter from widgetDataList, which is loaded lazily and set to null whenever data changes.
 * Updates arrive through onWidgetDataUpdated and are handed to SettingsActivity on the next
 * onCreateView. canAddWidget gates adding by the host activity's purchase inventory.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brimevik.qcontact.Activity.SettingsActivity;
import com.brimevik.qcontact.Adapter.WidgetListAdapter;
import com.brimevik.qcontact.Adapter.WidgetListAdapter$WidgetType;
import com.brimevik.qcontact.Base.Global;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.Data.WidgetData;
import com.brimevik.qcontact.Listener.WidgetDataUpdateListener;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.ui.Fragment.BaseFragment;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

public class WidgetListFragment extends BaseFragment implements WidgetDataUpdateListener {

	/**
	 * Chooses the adapter callback, tap handling and menu items. When null, reloadList builds a
	 * plain adapter with no tap listener.
	 */
	private WidgetListFragment$SelectedMode selectedMode;
	/**
	 * Package-private so the ViewInjector and the item click listener can reach it. It is set by
	 * ButterKnife.inject in onCreateView.
	 */
	DragSortListView listView;

	/**
	 * Mode and widgetId are held in fields and also written to the arguments Bundle.
	 */
	public static WidgetListFragment newInstance(WidgetListFragment$SelectedMode mode, int widgetId) {
		WidgetListFragment f = new WidgetListFragment();
		f.selectedMode = mode;
		f.widgetId = widgetId;
		Bundle args = new Bundle();
		args.putSerializable("mode", mode);
		args.putInt("widgetId", widgetId);
		f.setArguments(args);

		return f;
	}

	/**
	 * Cached result of WidgetData.listByType(context, 0). Setting it to null makes the next
	 * reloadList read the database again, which is how delete and update force a refresh.
	 */
	private List widgetDataList;

	/**
	 * App widget id given to a tapped row in Selected mode, read by the item click listener.
	 */
	int widgetId;

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.settings_commn_list, null);
		applyTransparentBackground(rootView);
		setHasOptionsMenu(true);
		ButterKnife.inject(this, rootView);

		// reloadList uses listView, so it must run after ButterKnife.inject.
		reloadList();

		// Pending data is forwarded only when the host is exactly SettingsActivity. Otherwise it
		// stays pending for a later onCreateView.
		if (pendingData != null && getActivity().getClass().getName().equals(SettingsActivity.class.getName())) {
			((SettingsActivity) getActivity()).updateWidget(pendingData);
			pendingData = null;
		}

		return rootView;
	}

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		Bundle args = getArguments();
		if (args != null && args.containsKey("mode")) {
			selectedMode = (WidgetListFragment$SelectedMode) args.getSerializable("mode");
			// The current field value serves as the fallback when the key is absent.
			widgetId = args.getInt("widgetId", widgetId);
		}
		setTitleRes(R.string.titleWidgetList);
        // A retained instance keeps widgetDataList, pendingData and the mode across configuration
        // changes, so the cached list survives activity recreation.
        setRetainInstance(true);
	}

	private void reloadList() {
		Context context = getActivity().getApplicationContext();
		
		// Only a null cache triggers a database read.
		if (widgetDataList == null) {
			widgetDataList = WidgetData.listByType(context, 0);
		}


        // Clears the widgets held by the previous adapter before a new adapter replaces it.
        if (listView.getInputAdapter() != null) {
        	((WidgetListAdapter)listView.getInputAdapter()).getWidgets().clear();
        }
		
		WidgetListAdapter adapter = null;

		if (selectedMode == WidgetListFragment$SelectedMode.Editid) {
			adapter = new WidgetListAdapter(getActivity(), widgetDataList,
					new WidgetListFragment$onEditBtnClickListener(this));

		} else {
			adapter = new WidgetListAdapter(getActivity(), widgetDataList, null);
		}

		listView.setAdapter(adapter);

        // Only Selected mode reacts to row taps. In Editid mode, rows act through the edit
        // listener instead.
        if (selectedMode == WidgetListFragment$SelectedMode.Selected) {
            listView.setOnItemClickListener(new WidgetListFragment$onItemClickListener(this));
        }


	}


	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {


        Context context = getActivity().getApplicationContext();
        MenuItem item;

		// Items get no ids, so onOptionsItemSelected matches them by title and the three titles
		// must stay distinct.
		item = menu.add(getString(R.string.mnu_widgetsettings));
		item.setIcon(Skin.getSkinDrawable(context,"IC_SETTINGS"));
		// The last item in the menu is the one just added.
		MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1),
				MenuItem.SHOW_AS_ACTION_ALWAYS);

        // The add-contact and add-group actions exist only in Editid mode.
        if (selectedMode == WidgetListFragment$SelectedMode.Editid) {
			
            item = menu.add(getString(R.string.mnu_add_widgetuser));
            item.setIcon(Skin.getSkinDrawable(context,"IC_HUMAN"));
            MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1),
            		MenuItem.SHOW_AS_ACTION_ALWAYS);

           item = menu.add(getString(R.string.mnu_add_widgetgroup));
           item.setIcon(Skin.getSkinDrawable(context,"IC_GROUP"));
           MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1),
           		MenuItem.SHOW_AS_ACTION_ALWAYS);

        }
        
		super.onCreateOptionsMenu(menu,inflater);
    }
	
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        if (item.getTitle().equals(getString(R.string.mnu_widgetsettings))) {
	        	addFragment(R.id.rootLayout,WidgetAllEditPrefFragment.newInstance());
	        	
	        } else if (item.getTitle().equals(getString(R.string.mnu_add_widgetuser)) ) {
	        	// When adding is refused, canAddWidget may already have shown a toast and returns
	        	// false.
	        	if (canAddWidget()) {
	        	addFragment(
	        			R.id.rootLayout,
						 WidgetEditFragment.newInstanceWithType(this,WidgetListAdapter$WidgetType.Contact));
	        	}
	        	
	        } else if (item.getTitle().equals(getString(R.string.mnu_add_widgetgroup)) ) {
	        	if (canAddWidget()) {
	        	addFragment(
	        			R.id.rootLayout,
	        			WidgetEditFragment.newInstanceWithType(this,WidgetListAdapter$WidgetType.Group));
	        	}
	        	
	        } 
	        // super is called for every item, including the ones handled above.
	        return super.onOptionsItemSelected(item);
	    }	
	
	
	/**
	 * Returns true when the host is SettingsActivity with a loaded inventory and either
	 * SUBSCRIPTION_SKUS[2] or SUBSCRIPTION_SKUS[0] is purchased, or when no widgets exist yet.
	 * Example: with no purchase, one stored widget gives a toast and false, while an empty or null
	 * list gives true.
	 */
	private boolean canAddWidget () {
		
		if (getActivity() == null) return false;
		
		if (getActivity().getClass().getName().equals(SettingsActivity.class.getName()) == false ) {
			return false;
		}
		
		// Without an inventory the purchase state is unknown, so adding is refused with a
		// license-check message.
		if (((SettingsActivity)getActivity()).inventory == null ) { 
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.mesLicenseCheck),Toast.LENGTH_SHORT).show();
			return false;
		}
			
			if(  ((SettingsActivity)getActivity()).inventory.getPurchase( Global.SUBSCRIPTION_SKUS[2] ) != null
			|| ((SettingsActivity)getActivity()).inventory.getPurchase( Global.SUBSCRIPTION_SKUS[0] ) != null)
				return true;

		// without a subscription only one widget is allowed
		if (widgetDataList != null && widgetDataList.size() > 0) {
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.mesWidgetFreeLicense), Toast.LENGTH_SHORT).show();
			return false;
		}
			
		return true; 
	}

    /**
     * Set by onWidgetDataUpdated, passed to SettingsActivity.updateWidget on the next
     * onCreateView, then cleared.
     */
    private WidgetData pendingData = null;

	/**
	 * Only marks state. The list is re-read and the data delivered when the view is next created,
	 * not immediately.
	 */
	@Override
	public void onWidgetDataUpdated(WidgetData data) {
		this.widgetDataList = null;
        this.pendingData = data;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request code 1 matches the code given to AlertDialogFragment in the edit button
			// listener.
			case 1: // delete confirmation dialog
				if(data.getExtras().containsKey("param_id")) {
					// The list is reloaded whether or not the delete succeeds, so the rows reflect
					// what the database now holds.
					if (WidgetData.delete(getActivity(), data.getIntExtra("param_id", -1)) == true) {
						widgetDataList = null;
						reloadList();
						
					} else {
						Toast.makeText(getActivity(),
								getString(R.string.mesDatabaseError),
								Toast.LENGTH_SHORT).show();
						widgetDataList = null;
						reloadList();
					}
				}
				break;
	
			}
		}
	
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
