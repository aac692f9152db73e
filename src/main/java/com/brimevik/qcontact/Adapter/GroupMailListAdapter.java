/*
 * Feeds a list of group mail entries to a list view, one row per entry with a title and to, cc and
 * bcc buttons. Rows are inflated once and then recycled, with the holder kept as the row view's
 * tag. Every bind rewrites the title, the id tags on the three buttons and their click listeners.
 * It also makes the buttons non-focusable so the row itself can still take list clicks. The button
 * listener reads the adapter's context and action listener directly.
 */
package com.brimevik.qcontact.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brimevik.qcontact.Data.GroupMailData;
import com.brimevik.qcontact.Listener.GroupMailActionListener;
import com.brimevik.qcontact.R;

import java.util.List;

public class GroupMailListAdapter extends BaseAdapter {

    protected LayoutInflater inflater;
    private List data;
    GroupMailActionListener actionListener;
    /**
     * Refers only to the holder made for the most recently inflated row. Binding always reads the
     * holder back from the row's own tag.
     */
    GroupMailListAdapter$ViewHolder viewHolder;
    Context context;

    /**
     * The list is kept by reference and must hold GroupMailData items, since every getter casts
     * its entries. listener may be null; button clicks then load addresses but report nothing.
     */
    public GroupMailListAdapter(Context context, List data, GroupMailActionListener listener) {
        this.data = data;
        this.actionListener = listener;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return getDataAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the entry's own id, so row ids follow the data rather than the position.
        return ((GroupMailData) data.get(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to reuse, so one is inflated and given its
        // holder. A recycled row keeps its holder and only goes through the rebinding below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.groupmail_dialog_list_item,
                    null);
            viewHolder = new GroupMailListAdapter$ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        ((GroupMailListAdapter$ViewHolder) convertView.getTag()).titleView.setText(((GroupMailData) data.get(position)).getTitle());

        // each button carries the group mail id that the click listener reads back
        ((GroupMailListAdapter$ViewHolder) convertView.getTag()).toButton.setTag(((GroupMailData) data.get(position)).getId());
        ((GroupMailListAdapter$ViewHolder) convertView.getTag()).ccButton.setTag(((GroupMailData) data.get(position)).getId());
        ((GroupMailListAdapter$ViewHolder) convertView.getTag()).bccButton.setTag(((GroupMailData) data.get(position)).getId());

        ((GroupMailListAdapter$ViewHolder) convertView.getTag()).toButton.setOnClickListener(new GroupMailListAdapter$setOnMailButtonClickListener(this));
        ((GroupMailListAdapter$ViewHolder) convertView.getTag()).ccButton.setOnClickListener(new GroupMailListAdapter$setOnMailButtonClickListener(this));
        ((GroupMailListAdapter$ViewHolder) convertView.getTag()).bccButton.setOnClickListener(new GroupMailListAdapter$setOnMailButtonClickListener(this));

        ((GroupMailListAdapter$ViewHolder) convertView.getTag()).toButton.setFocusable(false);
        ((GroupMailListAdapter$ViewHolder) convertView.getTag()).ccButton.setFocusable(false);
        ((GroupMailListAdapter$ViewHolder) convertView.getTag()).bccButton.setFocusable(false);
        return convertView;
    }

    public GroupMailData getDataAt(int position) {
        return (GroupMailData) data.get(position);
    }
}
