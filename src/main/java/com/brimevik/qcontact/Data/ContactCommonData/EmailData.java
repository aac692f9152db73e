/*
 * Email address entry that keeps the address in value1. The label comes from the platform's email
 * type labels, which fall back to the custom label for a custom type. The full constructor sets
 * the email MIME type. createDefault uses the empty constructor instead and builds an id -1
 * placeholder whose value is a localized prompt string, leaving mimeType null and type 0.
 */
package com.brimevik.qcontact.Data.ContactCommonData;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.R;

public class EmailData extends ContactItemBaseData implements ContactItemInterface{
    public static String EMAIL_MIME_TYPE = "vnd.android.cursor.item/email_v2";

    public String getAddress() {
        return value1;
    }
    public EmailData(long Id, String Value1, int Type, String CustomLabel) {
        id = Id;
        value1 = Value1;
        type = Type;
        customLabel = CustomLabel;
        mimeType = EMAIL_MIME_TYPE;
        moreOverflow = true;
    }
    public EmailData() {
    }



    @Override
    public String getLabel(Context context) {
        // type and customLabel go straight to Email.getTypeLabel, so a placeholder with type 0
        // gets whatever label the platform gives that type.
        return StringUtility.toSafeString(ContactsContract.CommonDataKinds.Email.getTypeLabel(context.getResources(), type, customLabel));
    }


    @Override
    public Drawable getIcon(Context context) {
        return Skin.getSkinDrawable(context, "IC_MAIL");
    }

    public static ContactItemBaseData createDefault(Context context){
        EmailData what = new EmailData();
        what.setId(-1);
        what.setValue1(context.getString(R.string.DetailItemEmail));
        return what;
    }

    @Override
    public String getDisplayValue(Context context) {
        return value1;
    }
}
