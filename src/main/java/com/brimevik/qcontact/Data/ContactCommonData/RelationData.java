/*
 * Relation entry using the platform Relation content item type, with the related name in value1.
 * getLabel asks the platform Relation type labels, but only on HONEYCOMB and later. createDefault
 * builds an id -1 placeholder with a localized prompt as value and no MIME type. The full
 * constructor does not set moreOverflow, so it stays false.
 */
package com.brimevik.qcontact.Data.ContactCommonData;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.ContactsContract;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.R;

public class RelationData extends ContactItemBaseData implements ContactItemInterface{

    public RelationData(long Id, String Value1, int Type, String CustomLabel) {
        id = Id;
        value1 = Value1;
        type = Type;
        customLabel = CustomLabel;
        mimeType = ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE;
    }
    public RelationData() {
    }

    @Override
    public Drawable getIcon(Context context) {
        return Skin.getSkinDrawable(context, "IC_RELATION");
    }

    public String getLabel(Context context) {
        // Below HONEYCOMB the platform helper is not called and the label is an empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return StringUtility.toSafeString(ContactsContract.CommonDataKinds.Relation.getTypeLabel(context.getResources(), type, customLabel));
        }else{
            return "";
        }
    }

    public static ContactItemBaseData createDefault(Context context){
        RelationData what = new RelationData();
        what.setId(-1);
        what.setValue1(context.getString(R.string.DetailItemRelation));
        return what;
    }

    @Override
    public String getDisplayValue(Context context) {
        return value1;
    }
}
