package com.brimevik.brimevikLibv4.Utility;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The running app's own label and icon, as the launcher shows them.
 */
public class AppsUtility {

    public static CharSequence getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager());
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }
}
