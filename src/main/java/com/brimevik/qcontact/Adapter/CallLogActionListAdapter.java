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

/**
 * Lists call actions built from PrefixData. The reserved ids -100 and -99 mark the plain call and
 * SMS entries; all other entries are dial prefixes.
 */
public class CallLogActionListAdapter extends BaseAdapter
{
    private Context context;
    protected LayoutInflater inflater;
    CallLogActionListAdapter$ViewHolder viewHolder;
    private List prefixes;

    public CallLogActionListAdapter(Context paramContext, List paramList)
    {
        this.prefixes = paramList;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = ((LayoutInflater)paramContext.getSystemService("layout_inflater"));
        this.context = paramContext;
    }

    public int getCount()
    {
        return this.prefixes.size();
    }

    public Object getItem(int paramInt)
    {
        return this.prefixes.get(paramInt);
    }

    /**
     * The item id is the PrefixData id, so the reserved entries report -100 and -99.
     */
    public long getItemId(int paramInt)
    {
        return ((PrefixData)this.prefixes.get(paramInt)).getId();
    }

    /**
     * A single layout means any recycled view fits. Every branch sets both the icon and the text
     * before returning, so nothing stale stays on a reused row. Prefix entries reuse the call icon
     * and show the prefix name.
     */
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        if (paramView == null)
        {
            paramView = this.inflater.inflate(R.layout.calllog_action_list_item, null);
            this.viewHolder = new CallLogActionListAdapter$ViewHolder(paramView);
            paramView.setTag(this.viewHolder);
        }
        // Id -100 is the plain call entry, -99 the SMS entry; other ids are prefixes
        if (((PrefixData)this.prefixes.get(paramInt)).getId() == -100)
        {
            ((CallLogActionListAdapter$ViewHolder)paramView.getTag()).actionImage
                    .setImageDrawable(Skin.getSkinDrawable(this.context, "IC_CALL"));
            ((CallLogActionListAdapter$ViewHolder)paramView.getTag()).actionText
                    .setText(this.context.getString(R.string.sysCall));
            return paramView;
        }
        if (((PrefixData)this.prefixes.get(paramInt)).getId() == -99)
        {
            ((CallLogActionListAdapter$ViewHolder)paramView.getTag()).actionImage
                    .setImageDrawable(Skin.getSkinDrawable(this.context, "IC_SMS"));
            ((CallLogActionListAdapter$ViewHolder)paramView.getTag()).actionText
                    .setText(this.context.getString(R.string.sysSms));
            return paramView;
        }
        ((CallLogActionListAdapter$ViewHolder)paramView.getTag()).actionImage
                .setImageDrawable(Skin.getSkinDrawable(this.context, "IC_CALL"));
        ((CallLogActionListAdapter$ViewHolder)paramView.getTag()).actionText
                .setText(((PrefixData)this.prefixes.get(paramInt)).getName());
        return paramView;
    }
}
