/*
 * Dialog that inflates a caller-supplied layout, shows a title and gives access to that layout's
 * list. A cancel button, if the layout has one, closes the dialog.
 */
package com.brimevik.brimevikLibv4.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.brimevik.brimevikLibv4.Components.BaseDialog;
import com.brimevik.brimevikLibv4.R;

public class ListSelectDialog extends BaseDialog implements DialogInterface  {
	private final String tag = "ListSelectDialog";


	public ListSelectDialog(Context context, int layoutID, String title) {

		super(context);
		
		LayoutInflater inflater=LayoutInflater.from(getContext());
		
		View v=inflater.inflate(layoutID, null);
		
		setContentView(v);

		// A final reference lets the anonymous click listener below dismiss this dialog.
		final ListSelectDialog lsd=this;
        // This must come after setContentView, because setTitleText looks up the title view in the
        // content that was just set.
        super.setTitleText(tag, title);

		if (v.findViewById(R.id.dlglistbase_cancel)!=null) {
			v.findViewById(R.id.dlglistbase_cancel).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					lsd.dismiss();
				}
			});
		}
	}
	
	/**
	 * Returns null if the layout passed to the constructor has no view with the dlglistbase_List
	 * id.
	 */
	public ListView getListView() {
		return (ListView)findViewById(R.id.dlglistbase_List);
	}
}
