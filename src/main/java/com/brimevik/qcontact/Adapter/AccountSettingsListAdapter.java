/*
 * Shows a list of AccountData entries as rows with account name, type, image and an optional
 * switch. getView inflates a row only when no recycled view is supplied, builds a ViewHolder for
 * it and stores the holder as the view's tag. Every call then rebinds the holder's views from the
 * account at that position. When the switch is shown, an AccountSettingsListAdapter$1 listener
 * saves each toggle back through the account.
 */
package com.brimevik.qcontact.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brimevik.qcontact.Components.QuickContactTextView;
import com.brimevik.qcontact.Data.AccountData;
import com.brimevik.qcontact.R;

import java.util.List;

public class AccountSettingsListAdapter extends BaseAdapter {

	List accounts;
	protected LayoutInflater inflater;
	AccountSettingsListAdapter$ViewHolder viewHolder;
    private boolean showCheckBox = false;
    Context context;

	/**
	 * lcf is kept by reference, and showckb fixes both the switch mode and the text style for the
	 * adapter's whole life.
	 */
	public AccountSettingsListAdapter(Context ctx, List lcf, boolean showckb) {
		accounts = lcf;
        showCheckBox = showckb;
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = ctx;
	}

	public int getCount() {
		return accounts.size();
	}

	public Object getItem(int position) {
		return accounts.get(position);
	}

	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_account, null);
			viewHolder = new AccountSettingsListAdapter$ViewHolder(convertView);
            // The style is applied only when a row is first inflated, and recycled rows keep it;
            // this matches because showCheckBox never changes after construction. The casts
            // require both text views in the layout to be QuickContactTextView.
            if (showCheckBox){
                ((QuickContactTextView)viewHolder.textAccount).setStyleType(1);
                ((QuickContactTextView)viewHolder.textType).setStyleType(1);
            } else {
                ((QuickContactTextView)viewHolder.textAccount).setStyleType(2);
                ((QuickContactTextView)viewHolder.textType).setStyleType(2);
            }
            ((QuickContactTextView)viewHolder.textAccount).updateTextColor();
            ((QuickContactTextView)viewHolder.textType).updateTextColor();
            convertView.setTag(viewHolder);
		}
        // Accounts without a resource image are the device's local contacts
        if (((AccountData)accounts.get(position)).getResource() == null) {
            ((AccountSettingsListAdapter$ViewHolder) convertView.getTag()).textAccount.setText(context.getString(R.string.sysDeviceContact));
        } else {
            ((AccountSettingsListAdapter$ViewHolder) convertView.getTag()).textAccount.setText(((AccountData) accounts.get(position)).getAccountId());
        }
        // The listener is replaced on every bind, so a recycled row saves to its current position
        // rather than the one it was inflated for. setChecked below runs after the listener is
        // attached, so a change in checked state calls saveEnabled for this account with its
        // getChecked() value.
        if (showCheckBox)
            ((AccountSettingsListAdapter$ViewHolder) convertView.getTag()).checkBox.setOnCheckedChangeListener(new AccountSettingsListAdapter$1(this, position));
        else
            ((AccountSettingsListAdapter$ViewHolder) convertView.getTag()).checkBox.setVisibility(View.GONE);
		((AccountSettingsListAdapter$ViewHolder) convertView.getTag()).textType
				.setText(((AccountData) accounts.get(position)).getAccountType());
		((AccountSettingsListAdapter$ViewHolder) convertView.getTag()).checkBox
				.setChecked(((AccountData) accounts.get(position)).getChecked());
		((AccountSettingsListAdapter$ViewHolder) convertView.getTag()).resourceImage
				.setImageBitmap(((AccountData) accounts.get(position))
						.getResource());
		return convertView;
	}
}
