/*
 * Backs the group-mail settings list, where each row shows an entry's title, an enable switch, and
 * edit and delete buttons. Rows are recycled through holders kept as view tags. Each bind installs
 * new listeners tied to the row position, which they use to index back into the shared list.
 * moveItem reorders that list and saves the new order of every entry.
 */
package com.brimevik.qcontact.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brimevik.qcontact.Data.GroupMailData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.Listener.GroupMailEditActionListener;
import com.brimevik.qcontact.R;

import java.util.List;

public class GroupMailSettingsListAdapter
        extends BaseAdapter {
    Context context;
    List data;
    protected LayoutInflater inflater;
    GroupMailEditActionListener actionListener;
    GroupMailSettingsListAdapter$ViewHolder viewHolder;
    /**
     * Loaded once in the constructor and applied only to newly inflated rows. Recycled rows keep
     * the images already set on them.
     */
    private Drawable editIcon;
    private Drawable deleteIcon;

    public GroupMailSettingsListAdapter(Context context, List data, GroupMailEditActionListener actionListener) {
        this.data = data;
        this.actionListener = actionListener;
        this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.context = context;
        this.editIcon = Skin.getSkinDrawable(context, "IC_EDIT");
        this.deleteIcon = Skin.getSkinDrawable(context, "IC_DELETE");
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
        return ((GroupMailData) data.get(position)).getId();
    }

    /**
     * The switch gets its new listener before setChecked. Otherwise, on a recycled row, the old
     * listener would write this row's state into the entry the row showed last. The new listener
     * may fire with the entry's own isEnabled value.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_groupmail, null);
            viewHolder = new GroupMailSettingsListAdapter$ViewHolder(view);
            viewHolder.editButton.setImageDrawable(editIcon);
            viewHolder.deleteButton.setImageDrawable(deleteIcon);
            view.setTag(viewHolder);
        }

        ((GroupMailSettingsListAdapter$ViewHolder) view.getTag()).checkBox.setOnCheckedChangeListener(new GroupMailSettingsListAdapter$1(this, position));
        ((GroupMailSettingsListAdapter$ViewHolder) view.getTag()).titleText.setText(((GroupMailData) data.get(position)).getTitle());
        ((GroupMailSettingsListAdapter$ViewHolder) view.getTag()).checkBox.setChecked(((GroupMailData) data.get(position)).isEnabled());

        // the buttons carry the list position that their click listeners read back
        ((GroupMailSettingsListAdapter$ViewHolder) view.getTag()).editButton.setTag(Integer.valueOf(position));
        ((GroupMailSettingsListAdapter$ViewHolder) view.getTag()).deleteButton.setTag(Integer.valueOf(position));

        ((GroupMailSettingsListAdapter$ViewHolder) view.getTag()).editButton.setOnClickListener(new GroupMailSettingsListAdapter$setOnEditButtonClickListener(this));
        ((GroupMailSettingsListAdapter$ViewHolder) view.getTag()).deleteButton.setOnClickListener(new GroupMailSettingsListAdapter$setOnDeleteButtonClickListener(this));

        return view;
    }

    /**
     * toPosition indexes the list after the item is removed. For [A, B, C, D], moveItem(0, 2)
     * gives [B, C, A, D].
     */
    public void moveItem(int fromPosition, int toPosition) {
        GroupMailData item = (GroupMailData) data.get(fromPosition);
        data.remove(fromPosition);
        data.add(toPosition, item);

        // Every entry, not only the moved one, gets its index as its order number and is saved one
        // by one. In the example, B is stored as 0, C as 1, A as 2 and D as 3.
        int sortIndex = 0;
        for (Object mData : data) {
            GroupMailData gMailData = (GroupMailData) mData;
            gMailData.setOrderNum(sortIndex);
            sortIndex++;
            gMailData.save(context);
        }

        notifyDataSetChanged();
    }
}
