/*
 * Free-text note whose text lives in value1. getLabel returns the stored custom label unchanged,
 * so a placeholder from createDefault reports a null label. Neither constructor sets a MIME type.
 */
package com.brimevik.qcontact.Data.ContactCommonData;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.R;

public class NoteData extends ContactItemBaseData implements ContactItemInterface{

    public NoteData(long Id, int Type, String CustomLabel, String Value1) {
        id = Id;
        type = Type;
        customLabel = CustomLabel;
        value1 = Value1;
        moreOverflow = true;
    }
    public NoteData() {
    }

    @Override
    public String getLabel(Context context) {
        // No platform type lookup here, unlike most other entry kinds.
        return customLabel;
    }

    @Override
    public Drawable getIcon(Context context) {
        return Skin.getSkinDrawable(context, "IC_NOTE");
    }

    public static ContactItemBaseData createDefault(Context context){
        NoteData what = new NoteData();
        what.setId(-1);
        what.setValue1(context.getString(R.string.DetailItemNote));
        return what;
    }

    @Override
    public String getDisplayValue(Context context) {
        return value1;
    }
}
