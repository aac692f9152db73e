/*
 * Lists PrefixData entries, each row showing the prefix name, an enable switch and skinned edit
 * and delete icons. getView inflates listitem_edt_prefix only for a new row and sets the icons
 * there. On every call it then rebinds the text, the switch state and the position tags that the
 * edit and delete listeners read. Switch changes are saved straight into the prefix through
 * onCheckChangeListener, while edit and delete go to the PrefixEditActionListener.
 */
package com.brimevik.qcontact.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brimevik.qcontact.Data.PrefixData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.Listener.PrefixEditActionListener;
import com.brimevik.qcontact.R;

import java.util.List;

public class PrefixSettingsListAdapter extends BaseAdapter {
    Context context;
    List prefixes;
    PrefixEditActionListener listener;

    protected LayoutInflater inflater;
    private Drawable editIcon;
    private Drawable deleteIcon;

    PrefixSettingsListAdapter$ViewHolder holder;

    public PrefixSettingsListAdapter(Context context,  List prefixes,PrefixEditActionListener listener) {
        this.prefixes = prefixes;
        this.listener = listener;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The icons are loaded once here and shared by every row.
        this.editIcon  = Skin.getSkinDrawable(context, "IC_EDIT");
        this.deleteIcon  = Skin.getSkinDrawable(context, "IC_DELETE");
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // After this block the switch listener is replaced before setChecked runs. On a recycled
        // row the old listener still holds the previous position, so setting the checked state
        // first would save this row's flag into the other prefix.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.listitem_edt_prefix, null);
            holder = new PrefixSettingsListAdapter$ViewHolder(convertView);
            // Icons are set only when a row is inflated, because recycled rows keep them.
            holder.editButton.setImageDrawable(editIcon);
            holder.deleteButton.setImageDrawable(deleteIcon);
            convertView.setTag(holder);
        }
        ((PrefixSettingsListAdapter$ViewHolder)convertView.getTag()).switchView.setOnCheckedChangeListener(new PrefixSettingsListAdapter$onCheckChangeListener(this,position));
        ((PrefixSettingsListAdapter$ViewHolder)convertView.getTag()).titleView.setText(((PrefixData) prefixes.get(position)).getName());
        ((PrefixSettingsListAdapter$ViewHolder)convertView.getTag()).switchView.setChecked(((PrefixData) prefixes.get(position)).getEnabled());
        ((PrefixSettingsListAdapter$ViewHolder)convertView.getTag()).editButton.setTag(position);
        ((PrefixSettingsListAdapter$ViewHolder)convertView.getTag()).deleteButton.setTag(position);
        ((PrefixSettingsListAdapter$ViewHolder)convertView.getTag()).editButton.setOnClickListener(new PrefixSettingsListAdapter$setOnEditButtonClickListener(this));
        ((PrefixSettingsListAdapter$ViewHolder)convertView.getTag()).deleteButton.setOnClickListener(new PrefixSettingsListAdapter$setonDeleteButtonClickListener(this));
        return convertView;
    }

    @Override
    public int getCount() {
        return prefixes.size();
    }

    @Override
    public Object getItem(int position) {
        return getPrefix(position);
    }
    public PrefixData getPrefix(int position) {
        return (PrefixData) prefixes.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Row ids come from each prefix's own id rather than its position.
        return ((PrefixData) prefixes.get(position)).getId();
    }
}
