/*
 * Spinner that can select an entry by a KeyMap name or string value when its adapter is exactly
 * KeyMapListAdapter. It also tells a SimpleSpinnerListener about a position change before that
 * change is applied.
 */
package com.brimevik.qcontact.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Adapter.KeyMapListAdapter;
import com.brimevik.qcontact.Listener.SimpleSpinnerListener;

public class SimpleSpinner extends Spinner{
	public SimpleSpinner(Context context) {
		super(context);
	}
	public SimpleSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SimpleSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public SimpleSpinner(Context context, AttributeSet attrs, int defStyle, int mode) {
		super(context, attrs, defStyle,mode);
	}

	/**
	 * Reads straight from the adapter. With no selection the position is -1, and null is
	 * returned.
	 */
	@Override
	public Object getSelectedItem() {
        int position = getSelectedItemPosition();
        if (position < 0) return null;
        return getAdapter().getItem(position);
	}
	
	/**
	 * Counts entries until a name matches. With no match the count equals the list size, so the
	 * size check skips setSelection and the current selection stays. The exact class-name test
	 * means a subclass adapter is ignored.
	 */
	public void setKeySelection(String key){
		int selectionIndex = 0;
		if(getAdapter()!= null && getAdapter().getClass().getName().equals(KeyMapListAdapter.class.getName())){
			for(KeyMap keymap : ((KeyMapListAdapter)getAdapter()).getKeyMaps()){
				if(StringUtility.isEqual(keymap.getName(),key)) break;
				selectionIndex ++;
			}
			if(((KeyMapListAdapter)getAdapter()).getKeyMaps().size() > selectionIndex) {
				setSelection(selectionIndex);
			}
		}
	}

    /**
     * Same search as setKeySelection, but matching each KeyMap's string value instead of its name.
     */
    public void setValueSelection(String value){
        int selectionIndex = 0;
        if(getAdapter()!= null && getAdapter().getClass().getName().equals(KeyMapListAdapter.class.getName())){
            for(KeyMap keymap : ((KeyMapListAdapter)getAdapter()).getKeyMaps()){
                if(StringUtility.isEqual(keymap.getString(),value)) break;
                selectionIndex ++;
            }
            if(((KeyMapListAdapter)getAdapter()).getKeyMaps().size() > selectionIndex) {
                setSelection(selectionIndex);
            }
        }
    }

    /**
     * Single optional listener; while it is null, selection changes go unreported.
     */
    SimpleSpinnerListener mListener = null;
    public void setMListener(SimpleSpinnerListener mListener) {
        this.mListener = mListener;
    }
	/**
	 * The listener is called before super.setSelection, so getSelectedItemPosition still gives the
	 * old position. Moving from 2 to 5 reports (this, 2, 5), and reselecting the same position
	 * reports nothing.
	 */
	@Override
	public void setSelection(int position) {
        if (getSelectedItemPosition() != position) {
            if (mListener != null){
                mListener.onSpinnerItemSelected(this, getSelectedItemPosition(), position);
            }
        }
        super.setSelection(position);
    }

}
