/*
 * Tints a detail row's type button with the adapter's pressedColor on touch down and restores
 * normalColor on up, cancel or outside, reading both colors from the adapter when each event
 * arrives.
 */
package com.brimevik.qcontact.Adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class WidgetDetailListItemAdapter$onButtonTouchListener implements View.OnTouchListener {
    final WidgetDetailListItemAdapter adapter;

    public WidgetDetailListItemAdapter$onButtonTouchListener( WidgetDetailListItemAdapter adapter ) {
        this.adapter = adapter;
    }

    // tints the button while it is pressed; the event is not consumed
    @Override
    public boolean onTouch( View v, MotionEvent event ) {
        if( event.getAction() == MotionEvent.ACTION_DOWN ) {
            ((ImageButton) v).setColorFilter( adapter.pressedColor);
        }
        else if( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE ) {
            ((ImageButton) v).setColorFilter( adapter.normalColor);
        }
        // Returning false leaves the touch to the button itself, so its click listener still
        // fires.
        return false;
    }
}
