package com.brimevik.qcontact.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The app's image button (the dialer's call and backspace keys).
 */
public class QuickContactImageButton extends ImageButton {

    public QuickContactImageButton(Context context) {
        super(context);
    }

    public QuickContactImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
