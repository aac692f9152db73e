/*
 * Wraps one website entry of a contact. The URL is kept in value1 and shown as is, the label is
 * resolved from the type, and the icon is a fixed skin drawable. createDefault builds a
 * placeholder with id -1 and a localized text as its value.
 */
package com.brimevik.qcontact.Data.ContactCommonData;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract.CommonDataKinds.Website;

import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.R;

public class WebSiteData extends ContactItemBaseData implements
        ContactItemInterface {
    public WebSiteData(long id, String w, int t, String l) {
        this.id = id;
        this.value1 = w;
        this.type = t;
        this.customLabel = l;
        this.mimeType = "vnd.android.cursor.item/website";
        this.moreOverflow = true;
    }

    public WebSiteData() {

    }

    @Override
    public String getDisplayValue(Context context) {
        return this.value1;
    }

    @Override
    public String getLabel(Context context) {
        String rtnStr;
        // A custom type uses customLabel directly. Every other type is used as an index into the
        // website_type_display array.
        if (this.type == Website.TYPE_CUSTOM) {
            rtnStr = this.customLabel;
        } else {
            String[] items = context
                    .getResources()
                    .getStringArray(
                            (R.array.website_type_display));
            // The type indexes the array directly, so the array order must follow the Website type
            // constants. A type past the end gives an empty label.
            if (items.length > this.type) {
                rtnStr = items[this.type];
            } else {
                rtnStr = "";
            }
        }
        return rtnStr;
    }

    @Override
    public Drawable getIcon(Context context) {
        return Skin.getSkinDrawable(context, "IC_WEBSITE");
    }

    public static ContactItemBaseData createDefault(Context context) {
        WebSiteData data = new WebSiteData();
        // The placeholder's type stays 0, which is Website.TYPE_CUSTOM, so its label is the null
        // customLabel.
        data.setId(-1);
        data.setValue1(context.getString(R.string.DetailItemWeb));
        return data;
    }
}
