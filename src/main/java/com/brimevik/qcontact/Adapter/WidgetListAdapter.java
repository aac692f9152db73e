/*
 * Lists saved widgets, each row showing the widget's name, a person or group icon chosen by widget
 * type, and edit and delete buttons. The edit and delete icons are loaded from Skin once in the
 * constructor, while the type icon is fetched on every bind. Each button's tag holds the row
 * position. The two click listener classes use it to pick the WidgetData from widgets and pass it
 * to the WidgetEditActionListener. With no listener, the buttons are hidden.
 */
package com.brimevik.qcontact.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.Data.WidgetData;
import com.brimevik.qcontact.Listener.WidgetEditActionListener;
import com.brimevik.qcontact.R;

import java.util.List;

public class WidgetListAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    WidgetEditActionListener editListener;
    List widgets;

    private Context context;

    private Drawable editIcon;
    private Drawable deleteIcon;

    WidgetListAdapter$ViewHolder viewHolder;

    public WidgetListAdapter( Context context, List widgets, WidgetEditActionListener editListener ){
        this.editListener = editListener;
        this.widgets = widgets;
        inflater = ( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // These are fetched once and the same instances are set on every row's buttons, instead of
        // being loaded on each bind.
        editIcon = Skin.getSkinDrawable( context, "IC_EDIT");
        deleteIcon = Skin.getSkinDrawable(context, "IC_DELETE");
        this.context = context;
    }

    public List getWidgets() {
        return widgets;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if ( convertView == null ) {
            convertView = inflater.inflate( R.layout.listitem_widget, null );
            viewHolder = new WidgetListAdapter$ViewHolder( convertView) ;
            convertView.setTag ( viewHolder);
        }
        ( (WidgetListAdapter$ViewHolder)convertView.getTag()).titleText.setText(  ( (WidgetData) widgets.get( position ) ).getName() );

        // Only type value 1 gets the person icon; any other value gets the group icon, matching
        // WidgetType.fromValue.
        if( ( ( WidgetData ) widgets.get( position ) ).getWidgetType() == WidgetListAdapter$WidgetType.Contact.getValue() ){
            ( (WidgetListAdapter$ViewHolder)convertView.getTag()).typeImage.setImageDrawable( Skin.getSkinDrawable( context, "IC_HUMAN"));
        } else {
            ( (WidgetListAdapter$ViewHolder)convertView.getTag()).typeImage.setImageDrawable( Skin.getSkinDrawable( context, "IC_GROUP" ) );
        }

        (( (WidgetListAdapter$ViewHolder)convertView.getTag()).editButton).setTag( position );
        (( (WidgetListAdapter$ViewHolder)convertView.getTag()).deleteButton).setTag( position );
        ((WidgetListAdapter$ViewHolder)convertView.getTag()).editButton.setImageDrawable( editIcon );
        ( (WidgetListAdapter$ViewHolder)convertView.getTag()).deleteButton.setImageDrawable( deleteIcon );
        // With no listener, the buttons are hidden instead of being left without click handlers.
        if( editListener != null ) {
            ( (WidgetListAdapter$ViewHolder)convertView.getTag()).editButton.setOnClickListener( new WidgetListAdapter$setOnEditButtonClickListener( this ) );
            ( (WidgetListAdapter$ViewHolder)convertView.getTag()).deleteButton.setOnClickListener( new WidgetListAdapter$setOnDeleteButtonClickListener( this ) );
        } else {
            ( (WidgetListAdapter$ViewHolder)convertView.getTag()).editButton.setVisibility( View.GONE );
            ( (WidgetListAdapter$ViewHolder)convertView.getTag()).deleteButton.setVisibility( View.GONE );
        }
        ( (WidgetListAdapter$ViewHolder)convertView.getTag()).editButton.setFocusable( false );
        ( (WidgetListAdapter$ViewHolder)convertView.getTag()).deleteButton.setFocusable( false );

        return convertView;
    }

    @Override
    public int getCount() {
        return widgets.size();
    }

    @Override
    public Object getItem( int position ) {
        return getWidgetAt( position );
    }

    public WidgetData getWidgetAt( int position ) {
        return (WidgetData) widgets.get( position );
    }

    @Override
    public long getItemId( int position ) {
        // Uses the widget's database id, so a row's id does not change when its position does.
        return  ( ( WidgetData ) widgets.get( position ) ).getDbId();
    }
}
