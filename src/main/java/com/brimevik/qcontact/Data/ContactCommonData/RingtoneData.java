/*
 * Ringtone row with only an empty constructor, so callers fill it through the base setters.
 * getIcon returns the skin ringtone icon only when mimeType equals "RingTone"; otherwise it
 * returns iconResource, which starts null. The label is always empty, and the display value is
 * value1 as stored.
 */
package com.brimevik.qcontact.Data.ContactCommonData;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.R;

public class RingtoneData extends ContactItemBaseData implements ContactItemInterface {
    public RingtoneData() {}

    @Override
    public Drawable getIcon(Context context) {
        // mimeType is null after construction, so a row not given "RingTone" through setMimeType
        // falls through to iconResource.
        if (StringUtility.isEqual(mimeType, "RingTone")){
            return Skin.getSkinDrawable(context, "IC_RINGTONE");
        }else {
            return iconResource;
        }
    }

    @Override
    public String getLabel(Context context) {
        return "";
    }

    public static ContactItemBaseData createDefault(Context context){
        RingtoneData what = new RingtoneData();
        what.setId(-1);
        what.setValue1(context.getString(R.string.DetailItemRingtone));
        return what;
    }

    @Override
    public String getDisplayValue(Context context) {
        return value1;
    }
}
