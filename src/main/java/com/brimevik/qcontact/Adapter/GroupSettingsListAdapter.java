/*
 * Shows the groups for settings, each row with its name, account and an enable switch, recycling
 * rows through holders kept as view tags. The switch listener is replaced before setChecked on
 * each bind, so a recycled row never updates another group. moveItem reorders the shared list,
 * renumbers every group and saves the order in one call.
 */
package com.brimevik.qcontact.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brimevik.qcontact.Data.GroupData;
import com.brimevik.qcontact.R;

import java.util.List;

public class GroupSettingsListAdapter
        extends BaseAdapter {
    Context context;
    List data;
    protected LayoutInflater inflater;
    GroupSettingsListAdapter$ViewHolder viewHolder;

    public GroupSettingsListAdapter(Context context, List data) {
        this.context = context;
        this.data = data;
        this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return getGroupAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the group's order number, so it changes once moveItem renumbers the list.
        return ((GroupData) data.get(position)).getOrderNum();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_edt_group, null);
            viewHolder = new GroupSettingsListAdapter$ViewHolder(view);
            view.setTag(viewHolder);
        }
        ((GroupSettingsListAdapter$ViewHolder) view.getTag()).groupNameText.setText(((GroupData) data.get(position)).getName());
        ((GroupSettingsListAdapter$ViewHolder) view.getTag()).checkBox.setOnCheckedChangeListener(new GroupSettingsListAdapter$1(this, position));
        ((GroupSettingsListAdapter$ViewHolder) view.getTag()).checkBox.setChecked(((GroupData) data.get(position)).isEnabled());
        ((GroupSettingsListAdapter$ViewHolder) view.getTag()).accountText.setText(((GroupData) data.get(position)).getAccount());
        ((GroupSettingsListAdapter$ViewHolder) view.getTag()).checkBox.setFocusable(false);
        return view;
    }

    public GroupData getGroupAt(int position) {
        return (GroupData) data.get(position);
    }

    /**
     * toPosition is an index into the list after removal. For [A, B, C], moveItem(2, 0) gives [C,
     * A, B], numbered 0, 1 and 2.
     */
    public void moveItem(int fromPosition, int toPosition) {

        GroupData item = (GroupData) data.get(fromPosition);
        data.remove(fromPosition);
        data.add(toPosition, item);

        int sortIndex = 0;
        for (Object mData : data) {
            GroupData group = (GroupData) mData;
            group.setOrderNum(sortIndex);
            sortIndex++;
        }
        // The whole list is saved once, after all order numbers are set, instead of item by item.
        GroupData.saveOrder(context, data);
        notifyDataSetChanged();
    }
}
