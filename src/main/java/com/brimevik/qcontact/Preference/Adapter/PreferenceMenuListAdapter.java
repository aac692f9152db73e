/*
 * Shows a list of menu labels, one text row per item, recycling row views through a ViewHolder
 * stored in each view's tag. Items are expected to be strings, because getItemText and getItem
 * cast them to String.
 */
package com.brimevik.qcontact.Preference.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimevik.qcontact.Components.QuickContactTextView;
import com.brimevik.qcontact.R;

import java.util.List;

public class PreferenceMenuListAdapter extends BaseAdapter {
    private List items;
    Context context;
    private LayoutInflater inflater;
    ViewHolder holder;
    public PreferenceMenuListAdapter(Context context, List items) {
        this.items = items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.menu_list_item, null);
            holder = new ViewHolder();
            holder.text = (QuickContactTextView) view.findViewById(R.id.MenuText);
            view.setTag(holder);
        }
        // Reads the holder from the tag rather than from the holder field, since a recycled view
        // carries its own holder while the field keeps only the last one created.
        ViewHolder viewHolder = (ViewHolder)view.getTag();
        viewHolder.text.setText((CharSequence) items.get(position));

        return view;
    }

    @Override public int getCount() {
        return items.size();
    }
    public String getItemText(int pos){
        return (String) items.get(pos);
    }
    @Override public Object getItem(int pos) {
        return getItemText(pos);
    }
    /**
     * Every row reports id 0, so ids cannot tell items apart.
     */
    @Override public long getItemId(int pos) {
        return 0;
    }

    static class ViewHolder {
        public TextView text;
    }
}
