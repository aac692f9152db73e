/*
 * Settings screen that shows group mail lists in a drag-sortable list. onCreateView wires the list
 * and its drag controller, then setupList loads the lists once into groupMails and builds an
 * adapter whose row actions go to the helper action listener. Adding opens the editor with id -1.
 * Deleting goes through a confirmation dialog whose result arrives in onActivityResult.
 * onGroupMailUpdated clears the cache so the next view creation reloads it.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.app.Activity;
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

import com.brimevik.qcontact.Adapter.GroupMailSettingsListAdapter;
import com.brimevik.qcontact.Data.GroupMailData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.Listener.GroupMailUpdateListener;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;
import com.brimevik.qcontact.ui.Fragment.BaseFragment;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

public class GroupMailSettingsListFragment extends BaseFragment implements GroupMailUpdateListener{
	
	/**
	 * Same value as the request code the delete confirmation dialog is created with.
	 */
	private final int requestCode=1;

	DragSortListView listView = null;
	
	/**
	 * Cached mail lists; null makes setupList load them again.
	 */
	List groupMails=null;
	
	public static GroupMailSettingsListFragment newInstance() {
		GroupMailSettingsListFragment frg = new GroupMailSettingsListFragment();
        Bundle args = new Bundle();
        frg.setArguments(args);
        return frg;
     }
	
	@Override  
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
	 		super.onCreateView(inflater, container, savedInstanceState);
	 		
	 		this.setHasOptionsMenu(true);
	 		
	 		View view = inflater.inflate(R.layout.settings_commn_list, null);  
	 		applyTransparentBackground(view);
	 		
	 		// Injection must come before the listView calls below, since the field stays null
	 		// until then.
	 		ButterKnife.inject(this, view);
	 	    listView.setDropListener(new GroupMailSettingsListFragment$1(this));

	 	    DragSortController controller = new DragSortController(listView);
	 	    // Drags start only from the row's sort button, and drag removal is off.
	 	    controller.setDragHandleId(R.id.ListItemGroupMailSortButton);
	 	    controller.setRemoveEnabled(false);
	 	    controller.setSortEnabled(true);
	 	    controller.setDragInitMode(0);
	 	    controller.setBackgroundColor(ScreenThemeUtility.getThemeAccentColor(getActivity()));
	 	    
	 	    listView.setFloatViewManager(controller);
	 	    listView.setOnTouchListener(controller);
	 	    listView.setDragEnabled(true);
	 	    
	 	    this.setupList();
	 	      
	        return view;  
	  }
	
	@Override
	 public void onCreate(Bundle savedInstanceState) {
			  super.onCreate(savedInstanceState);
     
			  // Retaining the instance keeps groupMails across recreation.
			  setRetainInstance(true);
			  setTitleRes(R.string.titleGroupMail);
     }
	
	@Override
	 public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		    	  MenuItem item = menu.add(getString(R.string.mnu_add));
			      item.setIcon(Skin.getSkinDrawable(getActivity().getApplicationContext(), "IC_ADD"));
			      MenuItemCompat.setShowAsAction(menu.getItem(menu.size()-1), MenuItem.SHOW_AS_ACTION_ALWAYS);
			      super.onCreateOptionsMenu(menu,inflater);
		    	}
	 
	@Override
	  public boolean onOptionsItemSelected(MenuItem item) {
		  if ( item.getTitle().equals(this.getString(R.string.mnu_add))){
			   // An id of -1 makes the editor start a new list and open the address picker.
			   addFragment(R.id.rootLayout, GroupMailSettingsEditFragment.newInstance(this, -1));  
		  }
		  return super.onOptionsItemSelected(item);
	}

	private void setupList(){
		
		// Cached lists are reused; only the adapter is rebuilt for the new view.
		if (groupMails==null)
			groupMails=GroupMailData.loadMailLists(getActivity().getApplicationContext(), false);
		
		GroupMailSettingsListAdapter adapter = new GroupMailSettingsListAdapter(this.getActivity(), groupMails, new GroupMailSettingsListFragment$onItemActionListener(this));
		listView.setAdapter(adapter);
	}//setupList
	
	@Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {	
    	// result of the delete confirmation dialog
    	if ( resultCode==Activity.RESULT_OK &&  requestCode==1 ){
    		// param_id carries the list id that the delete action stored in the dialog's
    		// arguments.
    		if (data.getExtras().containsKey("param_id")){
    			// Both success and failure clear the cache and reload, so the screen shows what
    			// the database holds; failure also shows a toast.
    			if ( GroupMailData.deleteMailList(this.getActivity(), data.getIntExtra("param_id", -1)) ){
    				groupMails=null;
	    			this.setupList();
    			}else{
    				Toast.makeText(this.getActivity(), this.getString(R.string.mesDatabaseError), Toast.LENGTH_SHORT).show();
    				groupMails=null;
    				this.setupList();
    			}
    		} 
    	}
    	super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onGroupMailUpdated(GroupMailData item) {
		// Only invalidates the cache; the list reloads on the next onCreateView, not right away.
		groupMails=null;
	}
}
