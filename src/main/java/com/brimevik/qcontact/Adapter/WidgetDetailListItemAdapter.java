/*
 * Lists a widget's detail entries, one row each showing a type button, icon, name and enable
 * switch. getView builds a WidgetItem from the adapter's displayMode and itemType and the entry's
 * detail type, and that item picks the row's images and colors. The row position goes into the
 * tags of the type button and the switch, so the click and checked listeners can find the entry in
 * widgetDetails. Pressed and normal colors reach the touch listener through two adapter fields.
 */
package com.brimevik.qcontact.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brimevik.brimevikLibv4.Listener.DataClickListener;
import com.brimevik.qcontact.Data.WidgetDetailData;
import com.brimevik.qcontact.Data.WidgetItem;
import com.brimevik.qcontact.R;

import java.util.List;

public class WidgetDetailListItemAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    List widgetDetails;
    private int displayMode = 0;
    private int itemType = 0;

    DataClickListener clickListener;

    int normalColor = 0;
    int pressedColor = 0;

    WidgetDetailListItemAdapter$ViewHolder viewHolder;

    public WidgetDetailListItemAdapter( Context context, int displayMode, int itemType, List widgetDetails, DataClickListener clickListener ) {
        this.widgetDetails = widgetDetails;
        this.displayMode = displayMode;
        this.itemType = itemType;
        this.clickListener = clickListener;
        inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    public List getWidgetDetails() {
        return widgetDetails;
    }

    public void setDisplayMode( int displayMode ) {
        this.displayMode = displayMode;
        refresh();
    }

    public void setItemType( int itemType ) {
        this.itemType = itemType;
        refresh();
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        if ( convertView == null ) {
            convertView = inflater.inflate( R.layout.listitem_widgetdetail, null );
            viewHolder = new WidgetDetailListItemAdapter$ViewHolder( convertView );
            convertView.setTag ( viewHolder );
        }

        ((WidgetDetailListItemAdapter$ViewHolder)convertView.getTag()).typeButton.setImageDrawable( null );

        // setDisplayMode and setItemType redraw the list, so this is rebuilt for each visible row
        // with the new values.
        WidgetItem detailWidgetItem = new WidgetItem( displayMode, ((WidgetDetailData) widgetDetails.get( position ) ).getDetailType(), itemType );

        ((WidgetDetailListItemAdapter$ViewHolder)convertView.getTag()).typeButton.setImageResource( detailWidgetItem.getBackGroundButtonId() );
        ((WidgetDetailListItemAdapter$ViewHolder)convertView.getTag()).typeButton.setColorFilter( detailWidgetItem.getNormalColor() );

        ((WidgetDetailListItemAdapter$ViewHolder)convertView.getTag()).typeIcon.setImageResource( detailWidgetItem.getIconId() );

        ((WidgetDetailListItemAdapter$ViewHolder)convertView.getTag()).nameText.setText( ( ( WidgetDetailData ) widgetDetails.get( position ) ).getValue() );

        // colors used by the touch listener while the type button is pressed
        pressedColor = detailWidgetItem.getPushColor();
        normalColor = detailWidgetItem.getNormalColor();
        // These copies are needed because every later getView call overwrites the adapter fields.
        // Without them, a touch on this row would use the colors of whichever row was bound last.
        final int rowPressedColor = pressedColor;
        final int rowNormalColor = normalColor;
        final View.OnTouchListener buttonTouchListener = new WidgetDetailListItemAdapter$onButtonTouchListener(this);

        ((WidgetDetailListItemAdapter$ViewHolder)convertView.getTag()).typeButton.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                // each touch uses the colors of the row the button belongs to
                pressedColor = rowPressedColor;
                normalColor = rowNormalColor;
                return buttonTouchListener.onTouch( v, event );
            }
        } );
        ((WidgetDetailListItemAdapter$ViewHolder)convertView.getTag()).typeButton.setTag( position );
        ((WidgetDetailListItemAdapter$ViewHolder)convertView.getTag()).enabledSwitch.setTag( position );
        ((WidgetDetailListItemAdapter$ViewHolder)convertView.getTag()).enabledSwitch.setOnCheckedChangeListener( new WidgetDetailListItemAdapter$onEnabledChangeListener( this ) );
        ((WidgetDetailListItemAdapter$ViewHolder)convertView.getTag()).enabledSwitch.setChecked( ( ( WidgetDetailData ) widgetDetails.get( position ) ).isEnabled() );
        ((WidgetDetailListItemAdapter$ViewHolder)convertView.getTag()).typeButton.setOnClickListener( new WidgetDetailListItemAdapter$onTypeButtonClickListener( this ) );

        return convertView;
    }

    /**
     * The index to counts positions after the removal. For example, with [A, B, C, D], moveItem(0,
     * 2) removes A to get [B, C, D], then inserts A at 2, giving [B, C, A, D].
     */
    public void moveItem( int from, int to ){
        WidgetDetailData detail = (WidgetDetailData) widgetDetails.get( from );
        widgetDetails.remove( from );
        widgetDetails.add( to, detail );
        this.notifyDataSetChanged();
    }


    private void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return widgetDetails.size();
    }

    @Override
    public Object getItem( int position ) {
        return getWidgetDetailAt( position );
    }

    public WidgetDetailData getWidgetDetailAt( int position ) {
        return (WidgetDetailData) widgetDetails.get( position );
    }

    @Override
    public long getItemId( int position ) {
        // Ids come from the entries and not from their positions, so an entry moved by moveItem
        // keeps its id.
        return  ( ( WidgetDetailData ) widgetDetails.get( position ) ).getId();
    }
}
