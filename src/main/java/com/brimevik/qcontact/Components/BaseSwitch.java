package com.brimevik.qcontact.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Base of the app's styled switch: a plain Switch that subclasses colour and size from the
 * preferences.
 */
public class BaseSwitch extends Switch {

    public BaseSwitch(Context context) {
        super(context);
    }

    public BaseSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
