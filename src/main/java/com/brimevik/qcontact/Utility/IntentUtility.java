/*
 * Builds and launches Android intents for the contact app: calendar entries, in-app screens,
 * external chat and profile apps, ringtone picking, contact insert and edit, calls, mail, SMS,
 * vCard sharing, maps, widget editing and settings. Most methods fill one Intent with an action,
 * data URI, type, extras and flags, then hand it to startActivitySafely or
 * startActivityForResultSafely from the base class. The two profile openers call startActivity
 * directly inside their own ActivityNotFoundException catch, and setPickResult and
 * returnContactResult launch nothing but set a result and finish. Screens started for a result use
 * fixed request codes that the caller's onActivityResult must match, and no state is kept between
 * calls.
 */
package com.brimevik.qcontact.Utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;

import com.brimevik.brimevikLibv4.Utility.IntentUtilityBase;
import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Activity.AppWidgetEditActivity;
import com.brimevik.qcontact.Activity.CommonBlankActivity;
import com.brimevik.qcontact.Activity.ContactDetailActivity;
import com.brimevik.qcontact.Activity.ContactListActivity;
import com.brimevik.qcontact.Activity.LicenseActivity;
import com.brimevik.qcontact.Activity.SettingsActivity;
import com.brimevik.qcontact.Base.Global.FragmentType;
import com.brimevik.qcontact.Base.Global.SelectRunMode;
import com.brimevik.qcontact.Data.AddressData;
import com.brimevik.qcontact.Data.ContactCommonData.GooglePlusData;
import com.brimevik.qcontact.Data.ContactCommonData.GooglePlusData.GPLUS_TYPE;
import com.brimevik.qcontact.Data.ContactCommonData.HangoutData;
import com.brimevik.qcontact.Data.ContactCommonData.SkypeData;
import com.brimevik.qcontact.Data.PrefixData;
import com.brimevik.qcontact.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class IntentUtility extends IntentUtilityBase {

    // -----------------------------------------------------------------------------------------------------
    // Common
    // -----------------------------------------------------------------------------------------------------
    public static void addCalendarEvent(final Context context, final Calendar calendar, final String subject, final String body, final String location)
    {
        // Opens the calendar editor through the generic item/event MIME type; begin and end take
        // the same instant and allDay is true, so the draft covers the one day holding calendar's
        // time.
        final Intent intent = new Intent( Intent.ACTION_EDIT );
        intent.setType( "vnd.android.cursor.item/event" );
        intent.putExtra( "title", subject );
        intent.putExtra( "description", body );
        intent.putExtra( "eventLocation", location );
        intent.putExtra( "beginTime", calendar.getTimeInMillis() );
        intent.putExtra( "endTime", calendar.getTimeInMillis() );
        intent.putExtra( "allDay", true );
        IntentUtility.startActivitySafely( context, intent );
    }

    public static void showCallLogDetail(final Context context, final String phoneNumber)
    {
        final Intent intent = new Intent( context, CommonBlankActivity.class );
        // The screen kind goes through getValue rather than as the enum itself, with the phone
        // number beside it under CallLogNumber.
        intent.putExtra( "FragmentType", FragmentType.CallLogDetail.getValue() );
        intent.putExtra( "CallLogNumber", phoneNumber );
        intent.setAction( Intent.ACTION_VIEW );
        IntentUtility.startActivitySafely( context, intent );
    }

    public static void openGroupMail(final Context context)
    {
        final Intent intent = new Intent( context, CommonBlankActivity.class );
        intent.putExtra( "FragmentType", FragmentType.GroupMail.getValue() );
        intent.setAction( Intent.ACTION_VIEW );
        IntentUtility.startActivitySafely( context, intent );
    }

    public static void openGoogleTalkChat(final Context context, final String username)
    {
        final Uri uri = new Uri.Builder ().scheme( "imto" ).authority( "gtalk" ).appendPath( username ).build();
        final Intent intent = new Intent( Intent.ACTION_SENDTO, uri );
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        IntentUtility.startActivitySafely( context, intent );
    }

    public static void openLine(final Context context)
    {
        final Intent intent = new Intent( Intent.ACTION_VIEW );
        // Targets a fixed package and splash class, so resolution fails when that package is not
        // installed; NEW_TASK lets a non-activity context start it.
        intent.setClassName( "jp.naver.line.android", "jp.naver.line.android.activity.SplashActivity" );
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        IntentUtility.startActivitySafely( context, intent );
    }

    public static void openGooglePlusActivity(final Context context, final Uri uri, final String activity)
    {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The caller supplies the class name, while the package stays fixed, and the given URI is
        // set as data.
        intent.setClassName("com.google.android.apps.plus", activity);
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.setData(uri);
        IntentUtility.startActivitySafely( context, intent );
    }

    public static void openGooglePlusProfile(final Context context, final GooglePlusData googlePlusData)
    {
        try{
            final Intent intent = new Intent(Intent.ACTION_VIEW);

            if (googlePlusData.getGplusType() == GPLUS_TYPE.Web)
            {
            	intent.setClassName("com.google.android.apps.plus", "com.google.android.apps.plus.phone.UrlGatewayActivity");
                intent.putExtra("customAppUri", googlePlusData.getAccountId());
            } else {
        		intent.setClassName("com.google.android.apps.plus", "com.google.android.apps.plus.phone.ProfileActionGatewayActivity");
                final Uri uri = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, StringUtility.toSafeString(googlePlusData.getId()));
                intent.setType("vnd.android.cursor.item/vnd.googleplus.profile");
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                intent.setData(uri);
            }
        	// Started directly rather than through startActivitySafely, so the catch below sees
        	// ActivityNotFoundException and can fall back.
        	context.startActivity(intent);
            
        } catch(final ActivityNotFoundException e){
        	// Only Web-type entries have a fallback, opening the account id appended to a public
        	// profile URL through openUrl; other types end silently.
        	if(googlePlusData.getGplusType() == GPLUS_TYPE.Web){
        		IntentUtility.openUrl(context, "http://www.google.com/profiles/" + googlePlusData.getAccountId());
        	}
        }
    }

    public static void openHangoutProfile(final Context context, final HangoutData hangoutData)
    {
        try{
            final Intent intent = new Intent(Intent.ACTION_VIEW);
    		// Fixed package and class for the chat app's profile screen, addressed by the
    		// contact's Data row id in the same way as above.
    		intent.setClassName("com.google.android.talk", "com.google.android.apps.babel.phone.BabelProfileActionActivity");
            final Uri uri = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, StringUtility.toSafeString(hangoutData.getId()));
            intent.setType("vnd.android.cursor.item/vnd.googleplus.profile");
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            intent.setData(uri);
        	// The empty catch means a missing app makes this call do nothing.
        	context.startActivity(intent);
        } catch (final ActivityNotFoundException e){
        }
    }

    public static void openSkypeProfile(final Context context, final SkypeData skypeData)
    {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClassName("com.skype.raider", "com.skype.raider.Main");

	    // Only with a MIME type does the intent point at the contact's Data row; with a null or
	    // empty one it just launches the app's main class.
	    if (!StringUtility.isEmpty( skypeData.getMimeType() )) {
	    	intent.setType(skypeData.getMimeType());
            final Uri uri = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, StringUtility.toSafeString(skypeData.getId()));
	    	intent.setData(uri);
	    }
    	intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        IntentUtility.startActivitySafely( context, intent );
    }

    public static void pickRingtone(final Activity activity, final String ringtone)
    {
        final Intent intent = new Intent( RingtoneManager.ACTION_RINGTONE_PICKER );

		final Uri uri;
		// A stored ringtone string is parsed as a URI; null falls back to the system default
		// ringtone, so the picker opens with that preselected.
		if ( ringtone != null ) {
			uri = Uri.parse( ringtone );
		} else {
	        uri = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_RINGTONE );
		}

		intent.putExtra( RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri );
        // Hides the silent entry and shows the default entry in the picker list.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        // Request code 11; the chosen ringtone comes back to the activity's onActivityResult under
        // that code.
        IntentUtility.startActivityForResultSafely(activity, intent, 11);
    }

    public static void openLicense(final Context context) {
        final Intent intent = new Intent( context, LicenseActivity.class );
        intent.setAction( Intent.ACTION_VIEW );
        IntentUtility.startActivitySafely( context, intent );
    }

    public static void openContactListForGroup(final Activity activity, final String accountName, final String accountType, final String groupName) {
        final Intent intent = new Intent( activity, ContactListActivity.class );
        intent.setAction( Intent.ACTION_VIEW );
        // Account name, account type and group name travel as separate extras, so all three must
        // be passed for ContactListActivity to narrow the list.
        intent.putExtra( "AccountName", accountName );
        intent.putExtra( "AccountType", accountType );
        intent.putExtra( "GroupName", groupName );

        IntentUtility.startActivitySafely( activity, intent );
    }

    public static void openContactListForRuby(final Activity activity, final String rubyFirst) {
        final Intent intent = new Intent( activity, ContactListActivity.class );
        intent.setAction( Intent.ACTION_VIEW );
        // rubyFirst is passed unchanged under the RubyFirst key.
        intent.putExtra( "RubyFirst", rubyFirst );

        IntentUtility.startActivitySafely( activity, intent );
    }
    
    public static void insertContact(final Context context, final String phoneNumber) {
		final Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		
		// With a number the form opens prefilled with it, otherwise blank; setType clears the
		// Contacts URI from the constructor, so with a number the insert is addressed by the
		// directory type instead.
		if (!StringUtility.isEmpty( phoneNumber )) {
			intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber );
		}
        IntentUtility.startActivitySafely( context, intent );		
    }

    public static void editContact(final Context context, final long contactId, final String phoneNumber)
    {
        final Intent intent;

        // -- マイプロファイルの場合はプロファイルを編集する。
        if ( !ContactsUtility.isProfileContactId( contactId ) ) {
	        final Uri uri = ContentUris.withAppendedId( ContactsContract.Contacts.CONTENT_URI, contactId );
	        intent = new Intent( Intent.ACTION_EDIT, uri );
        } else {
	        final Uri uri = ContactsContract.Profile.CONTENT_URI;
	        intent = new Intent( Intent.ACTION_EDIT, uri );
        }
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

        // The phone extra is added only when a non-empty number is given.
        if (!StringUtility.isEmpty( phoneNumber )) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber );
        }

        IntentUtility.startActivitySafely( context, intent );
    }

    public static void openContactDetail(final Activity activity, final long contactId, final String lookupKey, final SelectRunMode selectRunIntMode)
    {
        final Intent intent = new Intent( activity, ContactDetailActivity.class  );
        intent.setAction( Intent.ACTION_VIEW );
        intent.putExtra( "ContactId", contactId );
        intent.putExtra( "LookUpKey", lookupKey );
        // selectRunIntMode must not be null, since both getValue here and the switch below
        // dereference it; it also picks the request code.
        intent.putExtra( "SelectRunIntMode", selectRunIntMode.getValue() );

        // --------------------------------------------------------------------------
        // 呼び出し元の違いにより、処理を変える
        // --------------------------------------------------------------------------
        switch ( selectRunIntMode ) {
        // MushRoom returns under code 5 and WidgetSelect under 9; GroupWidget and Normal both use
        // 16, with GroupWidget also adding NEW_TASK.
        case MushRoom:
            IntentUtility.startActivityForResultSafely( activity, intent, 5 );
			break;
        case WidgetSelect:
            IntentUtility.startActivityForResultSafely( activity, intent, 9 );
			break;
        case GroupWidget:
        	intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
	        IntentUtility.startActivityForResultSafely( activity, intent, 16 );
        	break;
        case Normal:
		// Any mode without its own case shares Normal's request code 16.
		default:
			IntentUtility.startActivityForResultSafely( activity, intent, 16 );
			break;

		}
    }

    // --------------------------------------------------------------------------
    // 通話、メール、SMS
    // --------------------------------------------------------------------------
	public static void callNumber(final Activity activity, final String phoneNumber)
	{
	    // fromParts encodes the number as the scheme-specific part, so characters such as # are
	    // escaped inside the tel URI.
	    final Uri uri = Uri.fromParts( "tel", phoneNumber, null );

	    // --------------------------------------------------------------------------
	    // 特権コールを選択されている時は、特権コールを使う。
	    // --------------------------------------------------------------------------
		final boolean privilegedCall = PreferenceUtility.getPreferenceBoolean( activity, activity.getString( R.string.keyPrefPrivilegedCall ), false );
		// Unless something in this block throws, the method returns here, so the plain call below
		// never runs after a privileged one.
		if ( privilegedCall ) {
		    try {
			    final Intent intent;
		       	intent = new Intent( "android.intent.action.CALL_PRIVILEGED", uri );
			    intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		        IntentUtility.startActivitySafely( activity, intent );

		        // moveTaskToBack then finish puts the dialer in front and closes this screen
		        // instead of leaving it behind the call.
		        activity.moveTaskToBack( true );
		        activity.finish();

		        return;	
			} catch ( final Exception e ) {
			    // -- ignore
			}
		
		}

	    // Plain ACTION_CALL path, reached when the preference is off or the privileged block
	    // threw.
	    final Intent intent = new Intent( Intent.ACTION_CALL, uri );
	    intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
	    IntentUtility.startActivitySafely( activity, intent );

	    activity.moveTaskToBack( true );
	    activity.finish();
	}

	public static void callWithPrefix(final Activity activity, final PrefixData prefixData, final String buffer)
	{
		final String formatNumber;
		String number = buffer;
		// When the flag is set the first character of buffer is dropped, so buffer must then hold
		// at least one character or substring throws.
		if ( prefixData.getStartDisposeFlag() ) {
			// -- 番号部分を取り出す。
			number = number.substring( 1, number.length() );
		}

		// Example: with the flag set, prefix 99 and buffer x0123, the number becomes 0123 and then
		// 990123; a null or empty prefix dials the number alone.
		if ( StringUtility.isEmpty( prefixData.getPrefixNum() ) ) {
			formatNumber = number;
		} else {
			formatNumber = prefixData.getPrefixNum() + number;
		}
		
		IntentUtility.callNumber( activity, formatNumber );
	}

    public static void shareVCard(final Activity activity, final String vcardFileName)
    {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        final Uri uri = Uri.parse("file://" + vcardFileName);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(ContactsContract.Contacts.CONTENT_VCARD_TYPE);
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        IntentUtility.startActivitySafely( activity, intent );
    }

    public static void sendMail(final Activity activity, final String address)
    {
        // The address is concatenated into the mailto URI as given, with no encoding.
        final Intent intent = new Intent( Intent.ACTION_SENDTO, Uri.parse( "mailto:" + address ) );
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        IntentUtility.startActivitySafely( activity, intent );
    }

    public static void sendGroupMail(final Context context, final List<AddressData> toList, final List<AddressData> ccList, final List<AddressData> bccList)
    {
		final Intent intent;

		// The mail type preference is stored as a string defaulting to 0 and picks the intent: 0 a
		// mailto SENDTO, 1 SEND with message/rfc822, 2 SEND with text/plain.
		final String mailType = PreferenceUtility.getPreference( context, context.getString( R.string.keyPrefGroupMailType ), "0" );
		if ( NumberUtility.toInt( mailType ) == 0 ) {
			intent = new Intent( Intent.ACTION_SENDTO, Uri.parse( "mailto:" ) );
    	} else if ( NumberUtility.toInt( mailType ) == 1 ) {
        	intent = new Intent( Intent.ACTION_SEND );
    		intent.setType( "message/rfc822" );
    	} else if ( NumberUtility.toInt( mailType ) == 2 ) {
        	intent = new Intent( Intent.ACTION_SEND );
    		intent.setType( "text/plain" );
    	} else {
    		intent = null;		
    	}

        final List<String> toNames = new ArrayList<String>();
        final List<String> ccNames = new ArrayList<String>();
        final List<String> bccNames = new ArrayList<String>();

        // Recipients are copied by address into plain string lists; all three lists must be
        // non-null, and an empty list yields an empty array.
        for ( final AddressData addressData : toList ) {
        	toNames.add( addressData.getAddress() );
        }
        for ( final AddressData addressData : ccList ) {
        	ccNames.add( addressData.getAddress() );
        }
        for ( final AddressData addressData : bccList ) {
        	bccNames.add( addressData.getAddress() );
        }

		intent.putExtra( android.content.Intent.EXTRA_EMAIL, toNames.toArray( new String[ 0 ] ) );
		intent.putExtra( android.content.Intent.EXTRA_CC, ccNames.toArray( new String[ 0 ] ) );
		intent.putExtra( android.content.Intent.EXTRA_BCC, bccNames.toArray( new String[ 0 ] ) );
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        IntentUtility.startActivitySafely( context, intent );
    }

    public static void sendSms(final Context context, final String mobile)
    {
        // The mobile number is concatenated into an smsto URI, which opens a message draft to that
        // number.
        final Intent intent = new Intent( Intent.ACTION_SENDTO, Uri.parse( "smsto:" + mobile ) );
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        IntentUtility.startActivitySafely( context, intent );
    }

    public static void setPickResult(final Activity activity, final String replaceKey)
    {
        final Intent intent =  new Intent();
        // Returns RESULT_OK with the key under replace_key and closes the activity, so the screen
        // that started it for a result reads the key in onActivityResult.
        intent.putExtra("replace_key", replaceKey);
        activity.setResult( Activity.RESULT_OK, intent );
        activity.finish();
    }

    public static void returnContactResult(final Activity activity, final long contactId, final String lookUpKey)
    {
        final Intent resultIntent = new Intent();
        // getLookupUri combines id and lookup key into a contacts lookup URI, which still finds
        // the contact if its row id changes.
        resultIntent.setData( ContactsContract.Contacts.getLookupUri( contactId, lookUpKey ) );
        activity.setResult( Activity.RESULT_OK, resultIntent );
        activity.finish();
    }

    public static void openMap(final Context context, final String addressString)
    {
        final Intent intent = new Intent(); 
        intent.setAction( Intent.ACTION_VIEW );
        // With coordinates 0,0 and q set, the geo URI asks the map app to search for the address
        // text.
        intent.setData( Uri.parse( "geo:0,0?q=" + addressString ) );
        IntentUtility.startActivitySafely( context, intent );
    }

    // -------------------------------------------------------------------------------
    // Widget
    // -------------------------------------------------------------------------------
    public static void openAppWidgetEdit(final Activity activity, final int appWidgetId, final int widgetType) {
        final Intent intent = new Intent( activity, AppWidgetEditActivity.class );
        // The widget id and type travel under EditID and WidgetType, and the result returns under
        // request code 8.
        intent.putExtra( "EditID", appWidgetId );
        intent.putExtra( "WidgetType", widgetType );
        intent.setAction( Intent.ACTION_VIEW );

        IntentUtility.startActivityForResultSafely( activity, intent, 8 );
    }

    public static void openSettings(final Activity activity) {
        final Intent intent = new Intent( activity, SettingsActivity.class );
        intent.setAction( Intent.ACTION_VIEW );
        // Settings are opened for a result under request code 1.
        IntentUtility.startActivityForResultSafely( activity, intent, 1 );
    }

}
