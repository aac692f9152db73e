/*
 * Formats dates and durations for display and turns stored birthday text into a resource-formatted
 * date, optionally followed by the age. convertBirthday normalizes the text to yyyy-mm-dd for
 * java.sql.Date, formats it, and calls calculateAge for type 3. calculateAge compares day-of-year
 * values after a leap-year correction. When no result is produced, the error is logged and the
 * possibly normalized input is returned.
 */
package com.brimevik.qcontact.Utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateUtils;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class DateUtility extends com.brimevik.brimevikLibv4.Utility.DateUtility {
	


	/**
	 * Start and end are the same instant, so a single moment is shown with weekday, date, year and
	 * time.
	 */
	public static String formatDateRange(Context context,long dateMillis) {
		return DateUtils.formatDateRange(context,
				                         dateMillis,
				                         dateMillis,
				                         DateUtils.FORMAT_SHOW_TIME |
				                         DateUtils.FORMAT_SHOW_WEEKDAY |
				                         DateUtils.FORMAT_SHOW_YEAR | 
				                         DateUtils.FORMAT_SHOW_DATE).toString();
	}
	
	public static String formatDate(String formatStr,Calendar calendar) {
		SimpleDateFormat sdf = new SimpleDateFormat (formatStr); 
		return sdf.format(calendar.getTime()); 
	}

	
	/**
	 * The long is cast to int before division, so the input must fit in an int. Example: 3725
	 * gives second 5 and minute 62, which becomes hours 1 and minute 2, so the result is
	 * "1"+sysHour+"2"+sysminits+"5"+sysSecond. Zero parts are omitted, so 3600 yields only the
	 * hour part.
	 */
	public static String formatDuration(Context context,long durationSeconds) {
		String result = "";
		
		// Zero or negative durations show as "-".
		if (durationSeconds <= 0) {
			result = "-";
		} else {
	
			int hours = 0;
			int second = (int)durationSeconds % 60;
			int minute = (int)durationSeconds / 60;
			if (minute >= 60 ) {
				hours = minute / 60;	
				minute = minute % 60;
	
			}
			
			if (hours > 0) result = hours + context.getString(R.string.sysHour);
			if (minute > 0) result += minute + context.getString(R.string.sysminits);
			if (second > 0) result += second + context.getString(R.string.sysSecond);
			
		}

		return result;
	}
	
	public static String convertBirthday(Context context,String dateText,int type) {
		String newDateText = "";
		if (StringUtility.isEmpty( dateText) == false  &&  newDateText.length() == 0) {
			 try {
				dateText = StringUtility.toSafeString(dateText);
				// Text longer than 10 characters is trimmed and later cut to its first 10. An
				// 8-character form such as 19800512 becomes 1980-05-12. Any other shape reaches
				// Date.valueOf as is, which throws IllegalArgumentException unless it reads
				// yyyy-[m]m-[d]d.
				if (dateText.length() > 10) {
					dateText = dateText.trim();
					
				} else if (dateText.length() == 8)  {
					dateText =   dateText.substring(0, 4)
								    + "-"
								    + dateText.substring(4,6)
								    + "-"
								    + dateText.substring(6, 8);
				} 

				
				// Date.valueOf accepts only the yyyy-mm-dd part
				if (dateText.length() > 10) dateText = dateText.substring(0,10);
				
				Date date = Date.valueOf(dateText);
				SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.sysYearMonthDateFormat));
				newDateText = dateFormat.format(date.getTime());
			
				Calendar now = Calendar.getInstance();
		        SimpleDateFormat birthDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		        // Formatting today and parsing it back drops the time of day, so both dates
		        // compare at midnight.
		        Date today = Date.valueOf(birthDateFormat.format(now.getTime()));
				 
	            // Only type 3 appends the age. Japanese locales get the escaped suffix after the
	            // number, and all others get "(Age n)".
	            if (type == 3) {
	            	if (StringUtility.isSameLocale(Locale.getDefault(),Locale.JAPAN) || 
	            		StringUtility.isSameLocale(Locale.getDefault(),Locale.JAPANESE)) {
	            		   int age = calculateAge(today,date);
	            		   newDateText += " (" + age + "\u6b73)";
	            	} else {
				            int age = calculateAge(today,date);
			            	newDateText += " (Age " + age + ")";
	            	}
	            }
			} catch (Exception e) {
				// Any exception is logged with the text as normalized so far. newDateText keeps
				// whatever was set before the failure.
				LogUtility.logException(context, e);
				LogUtility.insertLog(context,"ERROR","birth converterror : " + dateText);
			}
		}
		
		// With an empty result the input is logged and returned in place of a formatted date.
		if (StringUtility.isEmpty(newDateText))  {
			LogUtility.insertLog(context,"ERROR","Date Convert Error :/"  + StringUtility.toSafeString(dateText));
		} else {
		
			dateText = newDateText;
		}
		return dateText;

	}

	/**
	 * Age is the year difference, minus one when today's day of year comes before the birthday's.
	 * In a leap year, days from March on are shifted down by one so equal calendar dates compare
	 * equal. Example: birthday 2000-03-01 is day 61, corrected to 60, and today 2023-03-01 is day
	 * 60, so the age is 23. Without the correction the age would come out as 22.
	 */
	public static int calculateAge(Date today,Date birthday) {

		Calendar 	cal1 = Calendar.getInstance();
		cal1.setTime(birthday);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(today);

        int date1 = cal1.get(Calendar.YEAR);
	    int date2 = cal2.get(Calendar.YEAR);
	    int date3 = cal1.get(Calendar.DAY_OF_YEAR);
	    int date4 = cal2.get(Calendar.DAY_OF_YEAR);

	    if( isLeapYear( cal1 ) && cal1.get(Calendar.MONTH) >= Calendar.MARCH ) {
	        date3--;
	    }
	    if( isLeapYear( cal2 ) && cal2.get(Calendar.MONTH) >= Calendar.MARCH ) {
	        date4--;
	    }
	    if( date4 < date3 ) {
	        return ( date2 - date1 - 1 );
	    }
	    return ( date2 - date1 );
	}

	/**
	 * A year is leap when its December 31 is day 366. Working on a clone leaves the caller's
	 * calendar unchanged.
	 */
	private static boolean isLeapYear( Calendar cal ) {
	    Calendar lastDay = (Calendar) cal.clone();
	    lastDay.set( lastDay.get(Calendar.YEAR), Calendar.DECEMBER, 31 );
	    if ( lastDay.get(Calendar.DAY_OF_YEAR) == 366 ) {
	        return true;
	    }
	    return false;
	}

	
}
