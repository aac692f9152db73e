package com.brimevik.qcontact.ui.DialogFragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.brimevik.brimevikLibv4.Listener.DialogListener;
import com.brimevik.qcontact.Dialog.FontDialog;
import com.brimevik.qcontact.R;

public class FontDownloadDialogFragment extends DialogFragment {

	DialogListener dialogListener;

	public static FontDownloadDialogFragment newInstance(int title, int pos){
		FontDownloadDialogFragment frag = new FontDownloadDialogFragment();
	    Bundle args  = new Bundle();
	    args.putInt("Key", title);
	    args.putInt("Pos", pos);
	    frag.setArguments(args);
	    return frag;
	}	
	
	
    @Override
    public void onDestroyView() {
        // Clear the dismiss message of the retained dialog before its view is destroyed
        if ( ( getDialog() != null ) && getRetainInstance() ) {
        	// This stops the retained dialog from being dismissed when its view is torn down on a
        	// configuration change.
        	getDialog().setDismissMessage( null );
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate( savedInstanceState );
    	// Retaining the instance keeps this fragment object, and with it the listener set on it,
    	// across configuration changes.
    	setRetainInstance( true );
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState ) {

    	// The arguments exist only when the fragment is created through newInstance.
    	int pos = getArguments().getInt("Pos");
    	
    	String mesage = getString(R.string.lblFontRuleSummary) + "\n\n";
    	if( pos == 1 ){
    		mesage = mesage + getResources().getStringArray(R.array.font_copyright)[3]; 
    	}else{
    		if(pos == 2 || pos == 3){
    			mesage = mesage + getResources().getStringArray(R.array.font_copyright)[1];
    		}else if(pos == 4 || pos == 5 || pos == 6 ){
    			mesage = mesage + getResources().getStringArray(R.array.font_copyright)[2];
    		}else if(pos == 7) {
    			mesage = mesage + getResources().getStringArray(R.array.font_copyright)[0];
    		}else if(pos == 8) {
    			mesage = mesage + getResources().getStringArray(R.array.font_copyright)[4];
    		}
    	}

    	FontDialog dialog = new FontDialog(getActivity(), mesage);

        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	        	if( dialogListener != null )
	        		dialogListener.onViewAction(null);
			}
        });
        
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
	        	if( dialogListener != null )
	        		dialogListener.onAction();
			}
        });
        
        return dialog;
    }
    
    public void setDialogListener(DialogListener listener) {
    	
    	dialogListener = listener;
    }    
    
}
