/*
 * Lists call log actions from a list of PrefixData. Two reserved ids stand for fixed actions, and
 * every other entry is a prefix shown with the call icon and its own name. getView inflates a row
 * only when no recycled view is supplied and keeps its holder in the view's tag. It then sets the
 * icon and label for the entry at that position, returning early for the reserved ids.
 */
package com.brimevik.qcontact.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brimevik.qcontact.Data.PrefixData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.R;

import java.util.List;

public class CallLogActionListAdapter extends BaseAdapter
{
    private Context context;
    protected LayoutInflater inflater;
    CallLogActionListAdapter$ViewHolder viewHolder;
    /**
     * Kept by reference; getItemId passes each entry's id through, so callers can tell the
     * reserved entries from prefixes by id.
     */
    private List prefixes;

    public CallLogActionListAdapter(Context context, List prefixes)
    {
        this.prefixes = prefixes;
        this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.context = context;
    }

    public int getCount()
    {
        return this.prefixes.size();
    }

    public Object getItem(int position)
    {
        return this.prefixes.get(position);
    }

    public long getItemId(int position)
    {
        return ((PrefixData)this.prefixes.get(position)).getId();
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = this.inflater.inflate(R.layout.calllog_action_list_item, null);
            this.viewHolder = new CallLogActionListAdapter$ViewHolder(convertView);
            convertView.setTag(this.viewHolder);
        }
        // Id -100 is the plain call entry, -99 the SMS entry; other ids are prefixes
        if (((PrefixData)this.prefixes.get(position)).getId() == -100)
        {
            ((CallLogActionListAdapter$ViewHolder)convertView.getTag()).actionImage
                    .setImageDrawable(Skin.getSkinDrawable(this.context, "IC_CALL"));
            ((CallLogActionListAdapter$ViewHolder)convertView.getTag()).actionText
                    .setText(this.context.getString(R.string.sysCall));
            return convertView;
        }
        // This check is reached only when the id isn't -100. Each branch sets both icon and label,
        // so a recycled row shows no leftover image or text.
        if (((PrefixData)this.prefixes.get(position)).getId() == -99)
        {
            ((CallLogActionListAdapter$ViewHolder)convertView.getTag()).actionImage
                    .setImageDrawable(Skin.getSkinDrawable(this.context, "IC_SMS"));
            ((CallLogActionListAdapter$ViewHolder)convertView.getTag()).actionText
                    .setText(this.context.getString(R.string.sysSms));
            return convertView;
        }
        ((CallLogActionListAdapter$ViewHolder)convertView.getTag()).actionImage
                .setImageDrawable(Skin.getSkinDrawable(this.context, "IC_CALL"));
        ((CallLogActionListAdapter$ViewHolder)convertView.getTag()).actionText
                .setText(((PrefixData)this.prefixes.get(position)).getName());
        // Prefix rows use the call icon and show getName(); for example, an entry with id 5 gets
        // IC_CALL plus its name.
        return convertView;
    }
}
