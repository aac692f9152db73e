/*
 * Contact event entry whose date text lives in value1. getDisplayValue formats that text through
 * DateUtility.convertBirthday together with the event type. getCalendar parses the same text with
 * the fixed pattern yyyy-MM-dd. Labels come from ContactsUtility rather than a platform helper.
 * createDefault builds an id -1 placeholder holding a localized prompt instead of a date, with
 * mimeType left null.
 */
package com.brimevik.qcontact.Data.ContactCommonData;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ContactsUtility;
import com.brimevik.qcontact.Utility.DateUtility;
import com.brimevik.qcontact.Utility.LogUtility;

import java.text.ParseException;
import java.util.Calendar;

public class EventData extends ContactItemBaseData implements ContactItemInterface{
    public static String EVENT_MIME_TYPE = "vnd.android.cursor.item/contact_event";

    public String getDate() {
        return value1;
    }

    public EventData(long Id, String Value1, int Type, String CustomLabel) {
        id = Id;
        value1 = Value1;
        type = Type;
        customLabel = CustomLabel;
        mimeType = EVENT_MIME_TYPE;
        moreOverflow = true;
    }
    public EventData() {
    }

    @Override
    public Drawable getIcon(Context context) {
        return Skin.getSkinDrawable(context, "IC_EVENT");
    }

    public String formatDate(Context context) {
        return DateUtility.convertBirthday(context, getDate(), getType());
    }

    /**
     * Returns null when parsing throws ParseException. The exception is logged and not rethrown,
     * so callers must null-check the result, for example for a placeholder whose value1 is prompt
     * text.
     */
    public Calendar getCalendar(Context context) {
        Calendar calendar = null;
        try {
            calendar = DateUtility.parseDate(getValue1(), "yyyy-MM-dd");
        } catch (ParseException e) {
            LogUtility.logException(context, e);
        }
        return calendar;
    }


    @Override
    public String getLabel(Context context) {
        return StringUtility.toSafeString(ContactsUtility.getEventTypeLabel(context, type, customLabel));
    }

    public static ContactItemBaseData createDefault(Context context){
        EventData what = new EventData();
        what.setId(-1);
        what.setValue1(context.getString(R.string.DetailItemEvent));
        return what;
    }

    @Override
    public String getDisplayValue(Context context) {
        // The shown text is the formatted date, not the raw value1 returned by getDate.
        return formatDate(context);
    }
}
