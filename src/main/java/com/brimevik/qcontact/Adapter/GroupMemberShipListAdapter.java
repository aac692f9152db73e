/*
 * Lists group memberships as checkboxes whose text is the title and whose checked state is the
 * entry's enabled flag. Each bind replaces the checkbox listener before setting the checked state,
 * so a recycled row's old listener cannot touch another entry. Toggles are written back into the
 * shared list that getData returns.
 */
package com.brimevik.qcontact.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brimevik.qcontact.Data.GroupMemberShipData;
import com.brimevik.qcontact.R;

import java.util.List;

public class GroupMemberShipListAdapter extends BaseAdapter {

    /**
     * Applied to every row's checkbox on each bind. Only the constructor sets it, and false keeps
     * all checkboxes from being toggled.
     */
    boolean enabled = false;
    List data;
    protected LayoutInflater inflater;
    GroupMemberShipListAdapter$ViewHolder viewHolder;

    public GroupMemberShipListAdapter(Context context, List data, boolean enabled) {

        this.data = data;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.enabled = enabled;
    }

    @Override
    public int getCount() {

        return data.size();
    }

    @Override
    public Object getItem(int position) {

        return data.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Row ids come from each entry's row id, not from its position.
        return ((GroupMemberShipData) data.get(position)).getRowId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.groupmembership_list_item,
                    null);
            viewHolder = new GroupMemberShipListAdapter$ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        ((GroupMemberShipListAdapter$ViewHolder) convertView.getTag()).checkBox.setOnCheckedChangeListener(new GroupMemberShipListAdapter$1(this, position));

        ((GroupMemberShipListAdapter$ViewHolder) convertView.getTag()).checkBox.setChecked(((GroupMemberShipData) data
                .get(position)).isEnabled());
        ((GroupMemberShipListAdapter$ViewHolder) convertView.getTag()).checkBox.setText(((GroupMemberShipData) data
                .get(position)).getTitle());
        ((GroupMemberShipListAdapter$ViewHolder) convertView.getTag()).checkBox.setEnabled(enabled);

        return convertView;
    }

    /**
     * Returns the same list the adapter was built with, so it reflects every checkbox change made
     * through the rows.
     */
    public List getData() {

        return data;
    }

}
