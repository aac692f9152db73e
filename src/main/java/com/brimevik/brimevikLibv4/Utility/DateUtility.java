/*
 * Small Calendar helpers: comparing two calendars, and turning text in a given pattern into a
 * Calendar.
 */
package com.brimevik.brimevikLibv4.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtility {
    public static boolean isBefore(Calendar cal1, Calendar cal2) {
        return cal1.before(cal2);
    }

    /**
     * Empty input returns null instead of throwing. Text that does not match the pattern throws
     * ParseException. The SimpleDateFormat uses the default locale.
     */
    public static Calendar parseDate(String value, String format) throws ParseException {
        Calendar cal = null;
        if (StringUtility.isEmpty(value) == false) {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            cal = Calendar.getInstance();
            cal.setTime(sdf.parse(value));
        }
        return cal;
    }

}
