/*
 * SIP address entry using the platform SipAddress content item type, with the address in value1.
 * The label comes from SipAddress.getTypeLabel with the stored type and custom label.
 * createDefault builds an id -1 placeholder with a localized prompt as value and no MIME type. The
 * full constructor sets moreOverflow to true.
 */
package com.brimevik.qcontact.Data.ContactCommonData;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.R;

public class SipAddressData extends ContactItemBaseData implements ContactItemInterface{
    public SipAddressData(long Id, String Value1, int Type, String CustomLabel) {
        id = Id;
        value1 = Value1;
        type = Type;
        customLabel = CustomLabel;
        mimeType = ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE;
        moreOverflow = true;
    }
    public SipAddressData() {
    }

    @Override
    public Drawable getIcon(Context context) {
        return Skin.getSkinDrawable(context, "IC_SIP");
    }

    @Override
    public String getLabel(Context context) {
        return StringUtility.toSafeString(ContactsContract.CommonDataKinds.SipAddress.getTypeLabel(context.getResources(), getType(), getCustomLabel()));
    }

    public static ContactItemBaseData createDefault(Context context){
        SipAddressData what = new SipAddressData();
        what.setId(-1);
        what.setValue1(context.getString(R.string.DetailItemSIP));
        return what;
    }

    @Override
    public String getDisplayValue(Context context) {
        return value1;
    }
}
