/*
 * Dialog base class with no window title bar: subclasses set their own content view, then put an
 * optional title into a TextView inside it.
 */
package com.brimevik.brimevikLibv4.Components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import com.brimevik.brimevikLibv4.R;
import com.brimevik.brimevikLibv4.Utility.StringUtility;

public class BaseDialog extends Dialog implements DialogInterface {

	protected BaseDialog(Context context) {

		super(context);
		// Window features must be requested before any content is added, so this runs before a
		// subclass calls setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	protected void setTitleText(String tag, String title) {
		
		TextView txtTitle = (TextView)findViewById(R.id.dlgbase_Title);
		// The call does nothing when the layout has no title view or the title is empty, so the
		// layout's own text stays.
		if (txtTitle==null) return;
		if (StringUtility.isEmpty(title)) return;
		txtTitle.setText(title);
	}
}
