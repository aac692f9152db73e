/*
 * Shows a list of WidgetItem choices, each row giving a type name and an icon. The names come from
 * the widget_detail_type_display string array, and each item's type index selects its entry.
 * getView reuses a recycled row through the holder in its tag.
 */
package com.brimevik.qcontact.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brimevik.qcontact.Data.WidgetItem;
import com.brimevik.qcontact.R;

import java.util.Arrays;
import java.util.List;

public class WidgetItemListAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    private List items;
    private Context context;
    List typeNames;
    WidgetItemListAdapter$ViewHolder viewHolder;

    public WidgetItemListAdapter( Context context, List items) {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        this.context = context;
        // Loaded once per adapter. The array's order must match the type index values, because an
        // index outside the array throws from get.
        typeNames = Arrays.asList( this.context.getResources().getStringArray( R.array.widget_detail_type_display ) );
    }
    
    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        if ( convertView == null ) {
            convertView = inflater.inflate( R.layout.widget_detail_item_list_item, null);
            viewHolder = new WidgetItemListAdapter$ViewHolder( convertView );
            convertView.setTag ( viewHolder );
        }
        
        ( (WidgetItemListAdapter$ViewHolder)convertView.getTag()).textView.setText( (CharSequence) typeNames.get( ( ( WidgetItem ) items.get( position )).getMType().getIndex() ) );
        ( (WidgetItemListAdapter$ViewHolder)convertView.getTag()).imageView.setImageResource( ( ( WidgetItem ) items.get( position )).getIconId() );
        
        return convertView;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public Object getItem( int position ) {
        return getWidgetItemAt( position );
    }

    public WidgetItem getWidgetItemAt( int position ) {
        return (WidgetItem) items.get( position );
    }
    
    @Override
    public long getItemId( int position ) {
        // The icon id serves as the row id, so items with the same icon report the same id.
        return  ( ( WidgetItem ) items.get( position ) ).getIconId();
    }
}
