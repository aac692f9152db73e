package com.brimevik.qcontact.Components;

import android.content.Context;
import android.util.AttributeSet;

import com.brimevik.brimevikLibv4.Components.RequiredEditText;

/**
 * The app's text field: a RequiredEditText, so validate() refuses an empty required value.
 */
public class QuickContactEditText extends RequiredEditText {

    public QuickContactEditText(Context context) {
        super(context);
    }

    public QuickContactEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
