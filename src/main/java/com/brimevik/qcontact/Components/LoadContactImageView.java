package com.brimevik.qcontact.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view that shows a contact's photo and its cover frame in the widget editor.
 */
public class LoadContactImageView extends ImageView {

    public LoadContactImageView(Context context) {
        super(context);
    }

    public LoadContactImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
