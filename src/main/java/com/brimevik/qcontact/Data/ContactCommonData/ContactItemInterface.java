/*
 * Lets a view render any contact detail kind the same way: its label, display text and icon, each
 * resolved against a Context.
 */
package com.brimevik.qcontact.Data.ContactCommonData;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface ContactItemInterface {

    String getLabel(Context context);

    String getDisplayValue(Context context);

    Drawable getIcon(Context context);
}
