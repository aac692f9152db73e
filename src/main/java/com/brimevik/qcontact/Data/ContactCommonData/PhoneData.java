/*
 * Phone number entry that keeps the number in value1. The label comes from the platform's phone
 * type labels, which use the custom label for a custom type. The full constructor sets the phone
 * MIME type. createDefault builds an id -1 placeholder with a localized prompt as value, and
 * leaves mimeType null and type 0.
 */
package com.brimevik.qcontact.Data.ContactCommonData;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.R;

public class PhoneData extends ContactItemBaseData implements ContactItemInterface {
    public static String PHONE_MIME_TYPE = "vnd.android.cursor.item/phone_v2";

    public String getNumber() {
        return value1;
    }

    public PhoneData(long Id, String Value1, int Type, String CustomLabel) {
        id = Id;
        value1 = Value1;
        type = Type;
        customLabel = CustomLabel;
        mimeType = PHONE_MIME_TYPE;
        moreOverflow = true;
    }
    public PhoneData() {
    }

    @Override
    public Drawable getIcon(Context context) {
        return Skin.getSkinDrawable(context, "IC_CALL");
    }

    @Override
    public String getLabel(Context context) {
        // The raw type and customLabel go straight to Phone.getTypeLabel.
        return StringUtility.toSafeString(ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), type, customLabel));
    }

    public static ContactItemBaseData createDefault(Context context){
        PhoneData what = new PhoneData();
        what.setId(-1);
        what.setValue1(context.getString(R.string.DetailItemPhone));
        return what;
    }

    @Override
    public String getDisplayValue(Context context) {
        return value1;
    }
}
