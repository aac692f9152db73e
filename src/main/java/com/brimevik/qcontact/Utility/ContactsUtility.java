/*
 * Reads contacts, groups, photos and related rows from the Android contacts provider and turns
 * them into the app's data objects; it also does a few id lookups and one ringtone write.
 * getContact builds one ContactData from a list of DetailCursorData query descriptions. It runs
 * every query, then reads each cursor by its fixed index in that list, so the order in which
 * entries are added is part of the contract. The list methods query Data rows ordered by contact
 * id ascending and pass that cursor to buildContactList. There CursorJoinerWithIntKey walks it
 * while name, phone, email and photo cursors, also ordered by contact id, move forward in step.
 * getContactsByPhoneNumbers uses the same forward-only merge to attach photos.
 */
package com.brimevik.qcontact.Utility;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.Profile;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.StatusUpdates;
import android.widget.Toast;

import com.brimevik.brimevikLibv4.Utility.CursorUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Base.CursorJoinerWithIntKey;
import com.brimevik.qcontact.Data.CallLogSupportData;
import com.brimevik.qcontact.Data.ContactCommonData.EmailData;
import com.brimevik.qcontact.Data.ContactCommonData.EventData;
import com.brimevik.qcontact.Data.ContactCommonData.GooglePlusData;
import com.brimevik.qcontact.Data.ContactCommonData.HangoutData;
import com.brimevik.qcontact.Data.ContactCommonData.ImData;
import com.brimevik.qcontact.Data.ContactCommonData.NickNameData;
import com.brimevik.qcontact.Data.ContactCommonData.NoteData;
import com.brimevik.qcontact.Data.ContactCommonData.OrganizationData;
import com.brimevik.qcontact.Data.ContactCommonData.PhoneData;
import com.brimevik.qcontact.Data.ContactCommonData.PhotoData;
import com.brimevik.qcontact.Data.ContactCommonData.RawContactsData;
import com.brimevik.qcontact.Data.ContactCommonData.RelationData;
import com.brimevik.qcontact.Data.ContactCommonData.SipAddressData;
import com.brimevik.qcontact.Data.ContactCommonData.SkypeData;
import com.brimevik.qcontact.Data.ContactCommonData.StructuredPostalData;
import com.brimevik.qcontact.Data.ContactCommonData.WebSiteData;
import com.brimevik.qcontact.Data.ContactData;
import com.brimevik.qcontact.Data.ContactListData;
import com.brimevik.qcontact.Data.GroupData;
import com.brimevik.qcontact.Data.GroupMemberShipData;
import com.brimevik.qcontact.R;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ContactsUtility
{

	/**
	 * Data-table URI under the profile path. getContact uses it for all its data-table queries
	 * when profileFlg is set, so those queries read the device owner's profile rows.
	 */
	private static String profileDataUri;

	/**
	 * Assigned once when the class loads; nothing else in the class writes profileDataUri.
	 */
	static
	{
		profileDataUri = "content://com.android.contacts/profile/data";
	}

	/**
	 * Returns one GroupData per group row not marked deleted, ordered by account name, then
	 * account type, then title. The data-set column exists only from API 14, so both the
	 * projection and the read are gated on that level; older devices get an empty string. A null
	 * cursor shows a short toast and returns the empty list, so callers cannot tell a failed read
	 * from an account with no groups.
	 */
	@SuppressLint("InlinedApi")
	public static List getGroups(Context context)
	{
		ContentResolver contentResolver = context.getContentResolver();
		String[] str;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			str = new String[]
			{ Groups.TITLE, Groups.ACCOUNT_NAME, Groups.ACCOUNT_TYPE, Groups.DATA_SET };
		else
			str = new String[]
			{ Groups.TITLE, Groups.ACCOUNT_NAME, Groups.ACCOUNT_TYPE };
		// The selection drops groups the provider has flagged as deleted but not yet removed.
		Cursor cursor = contentResolver.query(Groups.CONTENT_URI, str, "deleted=0", null, Groups.ACCOUNT_NAME + "," + Groups.ACCOUNT_TYPE + "," + Groups.TITLE);

		List list = new ArrayList();
		if (cursor != null)
		{
			if (cursor.getCount() > 0)
				while (cursor.moveToNext())
				{
					String groupdata = "";
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
						groupdata = CursorUtility.getString(context, cursor, Groups.DATA_SET);
					// GroupData takes title, account name, account type and data set in that
					// order.
					list.add(new GroupData(CursorUtility.getString(context, cursor, Groups.TITLE), CursorUtility.getString(context, cursor, Groups.ACCOUNT_NAME), CursorUtility.getString(context, cursor, Groups.ACCOUNT_TYPE), groupdata));
				}
			cursor.close();

		}
		else
		{
			Toast.makeText(context, context.getString(R.string.mesDatabaseReadError), Toast.LENGTH_SHORT).show();
		}

		return list;
	}

	/**
	 * Looks up a non-deleted group by account name, account type and title, and returns its row id
	 * and source id. It returns null when no row matches or the query returns null. With an empty
	 * account the lookup switches to groups whose account_name IS NULL, matches them by title
	 * alone, ignores the account type and writes an ERROR log entry. getContactsInGroup treats a
	 * null result as "group not found".
	 */
	private static GroupMemberShipData findGroupMembership(Context context, String account, String accountType, String name)
	{

		GroupMemberShipData starData = null;

		String condition = "deleted=0 AND account_name=? AND account_type=? AND title=?";
		String[] condParam =
		{ StringUtility.toSafeString(account), StringUtility.toSafeString(accountType), StringUtility.toSafeString(name) };

		if (StringUtility.isEmpty(account))
		{
			LogUtility.insertLog(context, "ERROR", "account null account:" + account);
			condition = "deleted=0 AND account_name IS NULL AND title=?";
			condParam = new String[]
			{ StringUtility.toSafeString(name) };
		}

		Cursor cursor = context.getContentResolver().query(Groups.CONTENT_URI, new String[]
		{ Groups._ID, Groups.SOURCE_ID }, condition, condParam, null);

		// Only the first matching row is used; if several groups share account and title, the
		// others are ignored.
		if (cursor != null && cursor.getCount() > 0)
		{
			if (cursor.moveToNext())
			{
				starData = new GroupMemberShipData();
				starData.setRowId(CursorUtility.getInt(context, cursor, Groups._ID));
				starData.setSourceId(CursorUtility.getString(context, cursor, Groups.SOURCE_ID));
				cursor.close();
			}
			else
			{
				cursor.close();
			}
		}
		else
		{
			if (cursor != null)
				cursor.close();
			// Reached both for a null cursor and for zero matches; the log line carries all three
			// search values.
			LogUtility.insertLog(context, "ERROR", "null groupId account:" + account + " type:" + accountType + " name:" + name);
		}

		return starData;
	}

	/**
	 * Returns the _ID of the first row the URI yields, or -1 when the query returns null or no
	 * rows. queryLongIdFromUri reports 0 for the same cases, so callers of this method must test
	 * for -1 instead.
	 */
	public static int queryIdFromUri(Context context, Uri uri)
	{
		Cursor cursor = context.getContentResolver().query(uri, new String[]
		{ Contacts._ID }, null, null, null);

		if (cursor == null)
		{
			return -1;
		}

		int id = -1;
		if (cursor.getCount() > 0 && cursor.moveToNext())
		{
			id = CursorUtility.getInt(context, cursor, Contacts._ID);
		}
		cursor.close();

		return id;

	}

	/**
	 * Builds a full ContactData for one contact id, or returns null when the first query finds no
	 * data row. Sixteen DetailCursorData entries go into cursorList in this order: 0 summary, 1
	 * structured name, 2 phone, 3 email, 4 event, 5 IM, 6 nickname, 7 note, 8 organization, 9 SIP,
	 * 10 postal, 11 website, 12 photo, 13 group membership, 14 relation, 15 raw contacts. The
	 * reading code addresses them only by these indexes, so adding or reordering an entry means
	 * shifting every later get(n).
	 */
	@SuppressLint("InlinedApi")
	public static ContactData getContact(Context context, long id, boolean profileFlg)
	{

		// With profileFlg the data and raw-contact queries go to the profile tables. The
		// selections below still filter on CONTACT_ID, so the id passed in is matched against
		// profile rows.
		Uri dataUri = Data.CONTENT_URI, rawContactsUri = RawContacts.CONTENT_URI;
		// プロフィールの場合は、プロフィール用のURIを使用する
		if (profileFlg)
		{
			dataUri = Uri.parse(profileDataUri);
			rawContactsUri = Profile.CONTENT_RAW_CONTACTS_URI;
		}

		// This string is the bound selection argument for every per-kind query below.
		String contactsId = StringUtility.toSafeString(Long.valueOf(id));

		ContactData contact = new ContactData();
		List cursorList = new ArrayList();
		ContactsUtility.DetailCursorData cursorData;

		// 連絡先の検索
		cursorData = new ContactsUtility.DetailCursorData();
		cursorData.uri = dataUri;
		// Every data row of the contact matches CONTACT_ID alone, so this cursor can return many
		// rows and only the first is read. Display name, starred and ringtone are contact-level
		// values that are the same on each row. When the contact merges several raw contacts, no
		// sort order is given, so the raw contact id comes from whichever row the provider returns
		// first; that id later keys the presence query.
		String[] contactsProjection =
		{ Data.LOOKUP_KEY,
		  Data.CONTACT_ID,
		  Contacts.DISPLAY_NAME,
		  Contacts.STARRED,
		  RawContacts.ACCOUNT_NAME,
		  RawContacts.ACCOUNT_TYPE,
		  Contacts.CUSTOM_RINGTONE,
		  Data.RAW_CONTACT_ID, };
		cursorData.projection = contactsProjection;
		cursorData.sortOrder = null;
		cursorData.selection = Data.CONTACT_ID + "=?";
		cursorData.selectionArgs = new String[]
		{ contactsId };
		cursorList.add(cursorData);

		// 読み仮名の検索
		cursorData = new ContactsUtility.DetailCursorData();
		cursorData.uri = dataUri;
		// Only StructuredName rows are selected. The phonetic columns are read back later by their
		// raw names data9, data8 and data7, which are the family, middle and given phonetic
		// columns.
		String[] projection =
		{ Data.CONTACT_ID,
		  StructuredName.PHONETIC_FAMILY_NAME,
		  StructuredName.PHONETIC_MIDDLE_NAME,
		  StructuredName.PHONETIC_GIVEN_NAME, };
		cursorData.projection = projection;
		cursorData.sortOrder = null;
		cursorData.selection = Data.MIMETYPE + "=? AND " + Data.CONTACT_ID + "=?";
		cursorData.selectionArgs = new String[]
		{ StructuredName.CONTENT_ITEM_TYPE, contactsId };
		cursorList.add(cursorData);

		// 電話番号の検索
		cursorData = new ContactsUtility.DetailCursorData();
		cursorData.uri = dataUri;
		String[] phoneProjection =
		{ Phone._ID,
		  Phone.NUMBER,
		  Phone.TYPE,
		  Phone.LABEL, };
		cursorData.projection = phoneProjection;
		// Phones, emails, events, IMs, SIP addresses, websites and relations are sorted by row id,
		// so their lists come out in ascending row-id order. The other kinds keep the provider's
		// default order.
		cursorData.sortOrder = Phone._ID + " ASC";
		cursorData.selection = Data.MIMETYPE + "=? AND " + Data.CONTACT_ID + "=?";
		cursorData.selectionArgs = new String[]
		{ Phone.CONTENT_ITEM_TYPE, contactsId };
		cursorList.add(cursorData);

		/////////////////////////////////////////////////////////////////////////////////////
		// メールアドレスの検索
		/////////////////////////////////////////////////////////////////////////////////////
		cursorData = new ContactsUtility.DetailCursorData();
		cursorData.uri = dataUri;
		String[] emailProjection =
		{ Email._ID,
		  Email.DATA,
		  Email.TYPE,
		  Email.LABEL, };
		cursorData.projection = emailProjection;
		cursorData.sortOrder = Email._ID + " ASC";
		cursorData.selection = Data.MIMETYPE + "=? AND " + Data.CONTACT_ID + "=?";
		cursorData.selectionArgs = new String[]
		{ Email.CONTENT_ITEM_TYPE, contactsId };
		cursorList.add(cursorData);

		/////////////////////////////////////////////////////////////////////////////////////
		// Event検索
		/////////////////////////////////////////////////////////////////////////////////////
		cursorData = new ContactsUtility.DetailCursorData();
		cursorData.uri = dataUri;
		String[] eventProjection =
		{ Event._ID,
		  Event.START_DATE,
		  Event.TYPE,
		  Event.LABEL, };
		cursorData.projection = eventProjection;
		cursorData.sortOrder = Event._ID + " ASC";
		cursorData.selection = Data.MIMETYPE + "=? AND " + Data.CONTACT_ID + "=?";
		cursorData.selectionArgs = new String[]
		{ Event.CONTENT_ITEM_TYPE, contactsId };
		cursorList.add(cursorData);

		/////////////////////////////////////////////////////////////////////////////////////
		// IM検索
		/////////////////////////////////////////////////////////////////////////////////////
		cursorData = new ContactsUtility.DetailCursorData();
		cursorData.uri = dataUri;
		String[] imProjection =
		{ Im._ID,
		  Im.DATA,
		  Im.TYPE,
		  Im.LABEL,
		  Im.PROTOCOL,
		  Im.CUSTOM_PROTOCOL, };
		cursorData.projection = imProjection;
		cursorData.sortOrder = Im._ID + " ASC";
		cursorData.selection = Data.MIMETYPE + "=? AND " + Data.CONTACT_ID + "=?";
		cursorData.selectionArgs = new String[]
		{ Im.CONTENT_ITEM_TYPE, contactsId };
		cursorList.add(cursorData);

		/////////////////////////////////////////////////////////////////////////////////////
		// NicName検索
		/////////////////////////////////////////////////////////////////////////////////////
		cursorData = new ContactsUtility.DetailCursorData();
		cursorData.uri = dataUri;
		String[] nicknameProjection =
		{ Nickname._ID,
		  Nickname.NAME,
		  Nickname.TYPE,
		  Nickname.LABEL, };
		cursorData.projection = nicknameProjection;
		cursorData.sortOrder = null;
		cursorData.selection = Data.MIMETYPE + "=? AND " + Data.CONTACT_ID + "=?";
		cursorData.selectionArgs = new String[]
		{ Nickname.CONTENT_ITEM_TYPE, contactsId };
		cursorList.add(cursorData);

		/////////////////////////////////////////////////////////////////////////////////////
		// Note検索
		/////////////////////////////////////////////////////////////////////////////////////
		cursorData = new ContactsUtility.DetailCursorData();
		cursorData.uri = dataUri;
		String[] noteProjection =
		{ Note._ID, Note.NOTE, };
		cursorData.projection = noteProjection;
		cursorData.sortOrder = null;
		cursorData.selection = Data.MIMETYPE + "=? AND " + Data.CONTACT_ID + "=?";
		cursorData.selectionArgs = new String[]
		{ Note.CONTENT_ITEM_TYPE, contactsId };
		cursorList.add(cursorData);

		/////////////////////////////////////////////////////////////////////////////////////
		// Organization検索
		/////////////////////////////////////////////////////////////////////////////////////
		cursorData = new ContactsUtility.DetailCursorData();
		cursorData.uri = dataUri;
		// The organization projection carries every field OrganizationData needs; the reading loop
		// takes them by column name, not by position.
		String[] organizationProjection =
		{ Organization._ID,
		  Organization.COMPANY,
		  Organization.TYPE,
		  Organization.LABEL, Organization.TITLE, Organization.DEPARTMENT, Organization.JOB_DESCRIPTION, Organization.SYMBOL, Organization.PHONETIC_NAME, Organization.OFFICE_LOCATION, Organization.PHONETIC_NAME_STYLE, };
		cursorData.projection = organizationProjection;
		cursorData.sortOrder = null;
		cursorData.selection = Data.MIMETYPE + "=? AND " + Data.CONTACT_ID + "=?";
		cursorData.selectionArgs = new String[]
		{ Organization.CONTENT_ITEM_TYPE, contactsId };
		cursorList.add(cursorData);

		/////////////////////////////////////////////////////////////////////////////////////
		// SipAddress検索
		/////////////////////////////////////////////////////////////////////////////////////
		cursorData = new ContactsUtility.DetailCursorData();
		cursorData.uri = dataUri;
		String[] sipAddressProjection =
		{ SipAddress._ID,
		  SipAddress.SIP_ADDRESS,
		  SipAddress.TYPE,
		  SipAddress.LABEL, };
		cursorData.projection = sipAddressProjection;
		cursorData.sortOrder = SipAddress._ID + " ASC";
		cursorData.selection = Data.MIMETYPE + "=? AND " + Data.CONTACT_ID + "=?";
		cursorData.selectionArgs = new String[]
		{ SipAddress.CONTENT_ITEM_TYPE, contactsId };
		cursorList.add(cursorData);

		/////////////////////////////////////////////////////////////////////////////////////
		// StructuredPostal検索
		/////////////////////////////////////////////////////////////////////////////////////
		cursorData = new ContactsUtility.DetailCursorData();
		cursorData.uri = dataUri;
		// The postal projection includes the formatted address as well as each structured part.
		String[] structuredPostalProjection =
		{ StructuredPostal._ID,
		  StructuredPostal.FORMATTED_ADDRESS,
		  StructuredPostal.TYPE,
		  StructuredPostal.LABEL,
		  StructuredPostal.STREET,
		  StructuredPostal.POBOX,
		  StructuredPostal.NEIGHBORHOOD,
		  StructuredPostal.CITY,
		  StructuredPostal.REGION,
		  StructuredPostal.POSTCODE,
		  StructuredPostal.COUNTRY, };
		cursorData.projection = structuredPostalProjection;
		cursorData.sortOrder = null;
		cursorData.selection = Data.MIMETYPE + "=? AND " + Data.CONTACT_ID + "=?";
		cursorData.selectionArgs = new String[]
		{ StructuredPostal.CONTENT_ITEM_TYPE, contactsId };
		cursorList.add(cursorData);

		/////////////////////////////////////////////////////////////////////////////////////
		//ウェブ検索
		/////////////////////////////////////////////////////////////////////////////////////
		cursorData = new ContactsUtility.DetailCursorData();
		cursorData.uri = dataUri;
		String[] websíteProjection =
		{ Website._ID,
		  Website.URL,
		  Website.TYPE,
		  Website.LABEL, };
		cursorData.projection = websíteProjection;
		cursorData.sortOrder = Website._ID + " ASC";
		cursorData.selection = Data.MIMETYPE + "=? AND " + Data.CONTACT_ID + "=?";
		cursorData.selectionArgs = new String[]
		{ Website.CONTENT_ITEM_TYPE, contactsId };
		cursorList.add(cursorData);

		/////////////////////////////////////////////////////////////////////////////////////
		// フォト検索
		/////////////////////////////////////////////////////////////////////////////////////
		cursorData = new ContactsUtility.DetailCursorData();
		cursorData.uri = dataUri;
		// PHOTO holds the thumbnail blob and PHOTO_FILE_ID refers to the full-size photo file;
		// PhotoData receives both.
		String[] photoProjection =
		{ Photo.CONTACT_ID, Photo.PHOTO_FILE_ID, Photo.PHOTO, };
		cursorData.projection = photoProjection;
		cursorData.sortOrder = null;
		cursorData.selection = Data.MIMETYPE + "=? AND " + Data.CONTACT_ID + "=?";
		cursorData.selectionArgs = new String[]
		{ Photo.CONTENT_ITEM_TYPE, contactsId };
		cursorList.add(cursorData);

		/////////////////////////////////////////////////////////////////////////////////////
		// GROUP検索
		/////////////////////////////////////////////////////////////////////////////////////
		cursorData = new ContactsUtility.DetailCursorData();
		cursorData.uri = dataUri;
		// The membership's group row id and group source id identify the group; they are what
		// GroupMemberShipData stores.
		String[] groupProjection =
		{ 
		  Data._ID, GroupMembership.GROUP_ROW_ID, GroupMembership.GROUP_SOURCE_ID,
		};
		cursorData.projection = groupProjection;
		cursorData.sortOrder = null;
		cursorData.selection = Data.MIMETYPE + "=? AND " + Data.CONTACT_ID + "=?";
		cursorData.selectionArgs = new String[]
		{ GroupMembership.CONTENT_ITEM_TYPE, contactsId };
		cursorList.add(cursorData);

		/////////////////////////////////////////////////////////////////////////////////////
		// Relation検索
		/////////////////////////////////////////////////////////////////////////////////////
		cursorData = new ContactsUtility.DetailCursorData();
		cursorData.uri = dataUri;
		String[] relationProjection =
		{ Relation._ID,
		  Relation.NAME,
		  Relation.TYPE,
		  Relation.LABEL, };
		cursorData.projection = relationProjection;
		cursorData.sortOrder = Relation._ID + " ASC";
		cursorData.selection = Data.MIMETYPE + "=? AND " + Data.CONTACT_ID + "=?";
		cursorData.selectionArgs = new String[]
		{ Relation.CONTENT_ITEM_TYPE, contactsId };
		cursorList.add(cursorData);

		/////////////////////////////////////////////////////////////////////////////////////
		// rawContacts検索
		/////////////////////////////////////////////////////////////////////////////////////
		cursorData = new ContactsUtility.DetailCursorData();
		// Unlike the other entries, this one queries the raw-contacts table. It selects every raw
		// contact aggregated into the contact, so one RawContactsData is produced per linked
		// account.
		cursorData.uri = rawContactsUri;
		String[] rawContactsProjection;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			rawContactsProjection = new String[]
				{ RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE, RawContacts.DATA_SET };
		else
			rawContactsProjection = new String[]
				{ RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE };
		cursorData.projection = rawContactsProjection;
		cursorData.sortOrder = null;
		cursorData.selection = RawContacts.CONTACT_ID + "=?";
		cursorData.selectionArgs = new String[]
		{ contactsId };
		cursorList.add(cursorData);


		// All sixteen queries run here before any result is read. A null cursor is left in place;
		// for entries 2 to 15 the reading code logs an ERROR instead of reading it.
		for (Iterator contactsCursorItr = cursorList.iterator(); contactsCursorItr.hasNext();)
		{
			ContactsUtility.DetailCursorData detailCursor = (ContactsUtility.DetailCursorData)contactsCursorItr.next();
			detailCursor.cursor = context.getContentResolver().query(detailCursor.uri, detailCursor.projection, detailCursor.selection, detailCursor.selectionArgs, detailCursor.sortOrder);
		}

		String accoutType;
		// 連絡先が見つかった場合のみ各データを設定する
		if (((ContactsUtility.DetailCursorData)cursorList.get(0)).cursor != null && ((ContactsUtility.DetailCursorData)cursorList.get(0)).cursor.getCount() > 0)
		{
			((ContactsUtility.DetailCursorData)cursorList.get(0)).cursor.moveToFirst();
			contact.setLookupKey(CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(0)).cursor, Contacts.LOOKUP_KEY));
			contact.setContactId(CursorUtility.getLong(context, ((ContactsUtility.DetailCursorData)cursorList.get(0)).cursor, Data.CONTACT_ID));
			contact.setDisplayName(CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(0)).cursor, Contacts.DISPLAY_NAME));
			contact.setStarred(CursorUtility.getInt(context, ((ContactsUtility.DetailCursorData)cursorList.get(0)).cursor, Contacts.STARRED));
			contact.setRingtone(CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(0)).cursor, Contacts.CUSTOM_RINGTONE));
			// The raw contact id stored here is the one the presence query near the end of this
			// method filters on.
			contact.setContactRawId(CursorUtility.getInt(context, ((ContactsUtility.DetailCursorData)cursorList.get(0)).cursor, Data.RAW_CONTACT_ID));

			// Builds the reading string from phonetic family, then middle, then given, joined by
			// single spaces. Middle and given are appended only when non-empty; for example family
			// "Yamada", no middle and given "Taro" give "Yamada Taro". Only the first
			// StructuredName row of the contact is used.
			if (cursorList != null && ((ContactsUtility.DetailCursorData)cursorList.get(1)).cursor.moveToNext())
			{
				// ToDo:日本語、英語のその他の項目及び順番
				contact.setRuby(CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(1)).cursor, "data9"));
				if (!StringUtility.isEmpty(CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(1)).cursor, "data8")))
					contact.setRuby(contact.getRuby() + " " + CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(1)).cursor, "data8"));
				if (!StringUtility.isEmpty(CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(1)).cursor, "data7")))
					contact.setRuby(contact.getRuby() + " " + CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(1)).cursor, "data7"));
			}

			// 電話番号の設定
			contact.setPhone(new ArrayList());
			// The for header does all the work: moveToNext drives the loop and the update clause
			// adds one PhoneData per row, so the body is empty. Each kind gets a fresh list before
			// its cursor is checked, so a null cursor leaves an empty list, never null.
			if (((ContactsUtility.DetailCursorData)cursorList.get(2)).cursor != null)
				for (; ((ContactsUtility.DetailCursorData)cursorList.get(2)).cursor.moveToNext(); contact.getPhone().add(new PhoneData(CursorUtility.getLong(context, ((ContactsUtility.DetailCursorData)cursorList.get(2)).cursor, Phone._ID), CursorUtility.getString(
						context, ((ContactsUtility.DetailCursorData)cursorList.get(2)).cursor, Phone.NUMBER), CursorUtility.getInt(context, ((ContactsUtility.DetailCursorData)cursorList.get(2)).cursor, Phone.TYPE), CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(2)).cursor,
						Phone.LABEL))));
			else
				LogUtility.insertLog(context, "ERROR", "contact detail phone cursor null");

			// メールアドレスの設定
			contact.setEmail(new ArrayList());
			// Email rows are added as they are, including any with an empty address; the list
			// builder further down filters those out, but this path does not.
			if (((ContactsUtility.DetailCursorData)cursorList.get(3)).cursor != null)
				for (; ((ContactsUtility.DetailCursorData)cursorList.get(3)).cursor.moveToNext(); contact.getEmail().add(new EmailData(CursorUtility.getLong(context, ((ContactsUtility.DetailCursorData)cursorList.get(3)).cursor, Email._ID), CursorUtility.getString(
						context, ((ContactsUtility.DetailCursorData)cursorList.get(3)).cursor, Email.DATA), CursorUtility.getInt(context, ((ContactsUtility.DetailCursorData)cursorList.get(3)).cursor, Email.TYPE), CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(3)).cursor,
						Email.LABEL))));
			else
				LogUtility.insertLog(context, "ERROR", "contact detail email cursor null");

			// イベントの設定
			contact.setEvent(new ArrayList());
			// START_DATE is kept as the string the provider stores; no date parsing happens here.
			if (((ContactsUtility.DetailCursorData)cursorList.get(4)).cursor != null)
				for (; ((ContactsUtility.DetailCursorData)cursorList.get(4)).cursor.moveToNext(); contact.getEvent().add(new EventData(CursorUtility.getLong(context, ((ContactsUtility.DetailCursorData)cursorList.get(4)).cursor, Event._ID), CursorUtility.getString(
						context, ((ContactsUtility.DetailCursorData)cursorList.get(4)).cursor, Event.START_DATE), CursorUtility.getInt(context, ((ContactsUtility.DetailCursorData)cursorList.get(4)).cursor, Event.TYPE), CursorUtility.getString(context,
						((ContactsUtility.DetailCursorData)cursorList.get(4)).cursor, Event.LABEL))))
					;
			else
				LogUtility.insertLog(context, "ERROR", "contact detail event cursor null");

			// IMの設定
			contact.setIm(new ArrayList());
			// Data-table IM rows carry only handle and protocol. The positions that the presence
			// query fills with IM account, status icon, status label, timestamp and presence are
			// zero or empty here.
			if (((ContactsUtility.DetailCursorData)cursorList.get(5)).cursor != null)
				for (; ((ContactsUtility.DetailCursorData)cursorList.get(5)).cursor.moveToNext(); contact.getIm().add(new ImData(CursorUtility.getLong(context, ((ContactsUtility.DetailCursorData)cursorList.get(5)).cursor, Im._ID), CursorUtility.getString(context,
						((ContactsUtility.DetailCursorData)cursorList.get(5)).cursor, Im.DATA), CursorUtility.getInt(context, ((ContactsUtility.DetailCursorData)cursorList.get(5)).cursor, Im.PROTOCOL), CursorUtility.getString(context,
						((ContactsUtility.DetailCursorData)cursorList.get(5)).cursor, Im.CUSTOM_PROTOCOL), 0, "", 0L, 0L, 0L, 0)))
					;
			else
				LogUtility.insertLog(context, "ERROR", "contact detail im cursor null");

			// Nick Nameの設定
			contact.setNickName(new ArrayList());
			// Nickname rows with an empty name are skipped, so the list can be shorter than the
			// cursor.
			if (((ContactsUtility.DetailCursorData)cursorList.get(6)).cursor != null)
				for (; ((ContactsUtility.DetailCursorData)cursorList.get(6)).cursor.moveToNext();)
				{
					if (StringUtility.isEmpty(CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(6)).cursor, Nickname.NAME)))
						continue;
					contact.getNickName()
							.add(
									new NickNameData(CursorUtility.getLong(context, ((ContactsUtility.DetailCursorData)cursorList.get(6)).cursor, Nickname._ID), CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(6)).cursor, Nickname.NAME), CursorUtility
											.getInt(context, ((ContactsUtility.DetailCursorData)cursorList.get(6)).cursor, Nickname.TYPE), CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(6)).cursor, Nickname.LABEL)));
				}
			else
				LogUtility.insertLog(context, "ERROR", "contact detail nickname cursor null");

			// Noteの設定
			contact.setNote(new ArrayList());
			if (((ContactsUtility.DetailCursorData)cursorList.get(7)).cursor != null)
				for (; ((ContactsUtility.DetailCursorData)cursorList.get(7)).cursor.moveToNext();)
				{
					// Column 1 is Note.NOTE in the projection, so empty notes are skipped. Each
					// NoteData gets 0 and an empty string in its middle fields, with the note text
					// last.
					if (!StringUtility.isEmpty(((ContactsUtility.DetailCursorData)cursorList.get(7)).cursor.getString(1)))
						contact.getNote().add(
								new NoteData(CursorUtility.getLong(context, ((ContactsUtility.DetailCursorData)cursorList.get(7)).cursor, Note._ID), 0, "", CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(7)).cursor, Note.NOTE)));
				}
			else
				LogUtility.insertLog(context, "ERROR", "contact detail note cursor null");

			// Organizationの設定
			contact.setOrganization(new ArrayList());
			// One OrganizationData per row, with company, type, label, title, department, job
			// description, symbol, phonetic name and office location in that order.
			if (((ContactsUtility.DetailCursorData)cursorList.get(8)).cursor != null)
				for (; ((ContactsUtility.DetailCursorData)cursorList.get(8)).cursor.moveToNext(); contact.getOrganization().add(
						new OrganizationData(CursorUtility.getLong(context, ((ContactsUtility.DetailCursorData)cursorList.get(8)).cursor, Organization._ID), CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(8)).cursor, Organization.COMPANY),
								CursorUtility.getInt(context, ((ContactsUtility.DetailCursorData)cursorList.get(8)).cursor, Organization.TYPE), CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(8)).cursor, Organization.LABEL), CursorUtility.getString(context,
										((ContactsUtility.DetailCursorData)cursorList.get(8)).cursor, Organization.TITLE), CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(8)).cursor, Organization.DEPARTMENT), CursorUtility.getString(context,
										((ContactsUtility.DetailCursorData)cursorList.get(8)).cursor, Organization.JOB_DESCRIPTION), CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(8)).cursor, Organization.SYMBOL),
								CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(8)).cursor, Organization.PHONETIC_NAME), CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(8)).cursor,
										Organization.OFFICE_LOCATION))))
					;
			else
				LogUtility.insertLog(context, "ERROR", "contact detail organization cursor null");
			// Telephone Sip Addressの設定
			contact.setSipAddress(new ArrayList());
			if (((ContactsUtility.DetailCursorData)cursorList.get(9)).cursor != null)
				for (; ((ContactsUtility.DetailCursorData)cursorList.get(9)).cursor.moveToNext(); contact.getSipAddress().add(
						new SipAddressData(CursorUtility.getLong(context, ((ContactsUtility.DetailCursorData)cursorList.get(9)).cursor, SipAddress._ID), CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(9)).cursor, SipAddress.SIP_ADDRESS), CursorUtility
								.getInt(context, ((ContactsUtility.DetailCursorData)cursorList.get(9)).cursor, SipAddress.TYPE), CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(9)).cursor, SipAddress.LABEL))))
					;
			else
				LogUtility.insertLog(context, "ERROR", "contact detail sip cursor null");
			// StructuredPostalの設定
			contact.setStructuredPostal(new ArrayList());
			// After the label, the argument order differs from the projection: street, country,
			// postcode, region, city, neighborhood, PO box. Keep it aligned with the
			// StructuredPostalData constructor when editing.
			if (((ContactsUtility.DetailCursorData)cursorList.get(10)).cursor != null)
				for (; ((ContactsUtility.DetailCursorData)cursorList.get(10)).cursor.moveToNext(); contact.getStructuredPostal().add(
						new StructuredPostalData(CursorUtility.getLong(context, ((ContactsUtility.DetailCursorData)cursorList.get(10)).cursor, StructuredPostal._ID), CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(10)).cursor,
								StructuredPostal.FORMATTED_ADDRESS), CursorUtility.getInt(context, ((ContactsUtility.DetailCursorData)cursorList.get(10)).cursor, StructuredPostal.TYPE), CursorUtility.getString(context,
								((ContactsUtility.DetailCursorData)cursorList.get(10)).cursor, StructuredPostal.LABEL), CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(10)).cursor, StructuredPostal.STREET), CursorUtility.getString(context,
								((ContactsUtility.DetailCursorData)cursorList.get(10)).cursor, StructuredPostal.COUNTRY), CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(10)).cursor, StructuredPostal.POSTCODE), CursorUtility
								.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(10)).cursor, StructuredPostal.REGION), CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(10)).cursor, StructuredPostal.CITY), CursorUtility
								.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(10)).cursor, StructuredPostal.NEIGHBORHOOD), CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(10)).cursor, StructuredPostal.POBOX))))
					;
			else
				LogUtility.insertLog(context, "ERROR", "contact detail structuredpostal cursor null");
			// Websiteの設定
			contact.setWeb(new ArrayList());
			// One WebSiteData per website row, with row id, URL, type and label.
			if (((ContactsUtility.DetailCursorData)cursorList.get(11)).cursor != null)
				for (; ((ContactsUtility.DetailCursorData)cursorList.get(11)).cursor.moveToNext(); contact.getWeb().add(
						new WebSiteData(CursorUtility.getLong(context, ((ContactsUtility.DetailCursorData)cursorList.get(11)).cursor, Website._ID), CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(11)).cursor, Website.URL),
								CursorUtility.getInt(context, ((ContactsUtility.DetailCursorData)cursorList.get(11)).cursor, Website.TYPE), CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(11)).cursor, Website.LABEL))))
					;
			else
				LogUtility.insertLog(context, "ERROR", "contact detail website cursor null");

			// フォトの設定
			contact.setPhoto(new ArrayList());
			// Each photo row becomes a PhotoData built from the file id and the thumbnail blob;
			// PhotoData also receives the context.
			if (((ContactsUtility.DetailCursorData)cursorList.get(12)).cursor != null)
				for (; ((ContactsUtility.DetailCursorData)cursorList.get(12)).cursor.moveToNext(); contact.getPhoto()
						.add(new PhotoData(context, CursorUtility.getInt(context, ((ContactsUtility.DetailCursorData)cursorList.get(12)).cursor, Photo.PHOTO_FILE_ID), CursorUtility.getBlob(context, ((ContactsUtility.DetailCursorData)cursorList.get(12)).cursor, Photo.PHOTO))))
					;
			else
				LogUtility.insertLog(context, "ERROR", "contact detail photo cursor null");

			// Groupの設定
			contact.setGroupMembership(new ArrayList());
			// Only group row id and source id are kept per membership, the same pair
			// findGroupMembership returns for a group.
			if (((ContactsUtility.DetailCursorData)cursorList.get(13)).cursor != null)
				for (; ((ContactsUtility.DetailCursorData)cursorList.get(13)).cursor.moveToNext();)
				{
					GroupMemberShipData grpData = new GroupMemberShipData();
					grpData.setRowId(CursorUtility.getInt(context, ((ContactsUtility.DetailCursorData)cursorList.get(13)).cursor, GroupMembership.GROUP_ROW_ID));
					grpData.setSourceId(CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(13)).cursor, GroupMembership.GROUP_SOURCE_ID));
					contact.getGroupMembership().add(grpData);
				}
			else
				LogUtility.insertLog(context, "ERROR", "contact detail group membership cursor null");

			// Relationの設定
			contact.setRelation(new ArrayList());
			if (((ContactsUtility.DetailCursorData)cursorList.get(14)).cursor != null)
				for (; ((ContactsUtility.DetailCursorData)cursorList.get(14)).cursor.moveToNext(); contact.getRelation().add(
						new RelationData(CursorUtility.getLong(context, ((ContactsUtility.DetailCursorData)cursorList.get(14)).cursor, Relation._ID), CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(14)).cursor, Relation.NAME),
								CursorUtility.getInt(context, ((ContactsUtility.DetailCursorData)cursorList.get(14)).cursor, Relation.TYPE), CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(14)).cursor, Relation.LABEL))))
					;
			else
				LogUtility.insertLog(context, "ERROR", "contact detail relation cursor null");

			// ここでアカウント情報
			contact.setRawContacts(new ArrayList());
			// One RawContactsData per linked raw contact: account type, account name, data set
			// (empty below API 14) and null in the last position.
			if (((ContactsUtility.DetailCursorData)cursorList.get(15)).cursor != null)
				for (; ((ContactsUtility.DetailCursorData)cursorList.get(15)).cursor.moveToNext();)
				{
					// Reset for every row, so below API 14 no value from an earlier row can leak
					// into a later one.
					accoutType = "";
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
						accoutType = CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(15)).cursor, RawContacts.DATA_SET);

					contact.getRawContacts().add(
							new RawContactsData(CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(15)).cursor, RawContacts.ACCOUNT_TYPE), CursorUtility.getString(context, ((ContactsUtility.DetailCursorData)cursorList.get(15)).cursor,
									RawContacts.ACCOUNT_NAME), accoutType, null));
				}
			else
				LogUtility.insertLog(context, "ERROR", "contact detail rawContacts cursor null");

			// updateAccounts runs before the lists filled below are attached. Whatever it derives from the
			// contact therefore reflects only the data-table lists above.
			contact.updateAccounts(context);

			//////////////////////////////////////////////////////////////////////////////////////
			////スカイプ連絡先ID設定
			//////////////////////////////////////////////////////////////////////////////////////
			ContentResolver cs = context.getContentResolver();
			// The query narrows by contact id and account type. Rows are then kept only when
			// isSkypeAction accepts their MIME type. If the cursor is null, setSkype is not
			// called.
			Cursor cskype = cs.query(dataUri, new String[]
			{ Data.CONTACT_ID, Data._ID, Data.DATA2, Data.MIMETYPE, Data.DATA3, Data.DATA4 }, Data.CONTACT_ID + "=? AND " + RawContacts.ACCOUNT_TYPE + "=?", new String[]
			{ StringUtility.toSafeString(Long.valueOf(contact.getContactId())), "com.skype.contacts.sync" }, null);
			List skypeData;
			if (cskype != null)
			{
				skypeData = new ArrayList();
				while (cskype.moveToNext())
				{
					String mimeType = CursorUtility.getString(context, cskype, Data.MIMETYPE);
					if (!SkypeData.isSkypeAction(mimeType))
						continue;

					// The row's id, MIME type, DATA3 and DATA4 are kept; the contact-id filter
					// uses the id read back from the first query rather than the method argument.
					skypeData.add(new SkypeData(CursorUtility.getLong(context, cskype, Data._ID), CursorUtility.getString(context, cskype, Data.MIMETYPE), CursorUtility.getString(
							context, cskype, Data.DATA3), CursorUtility.getString(context, cskype, Data.DATA4)));
				}

				// setSkype is called only when the cursor is non-null. Google+ and Hangout, by
				// contrast, always get an empty list before their query runs.
				contact.setSkype(skypeData);
				cskype.close();
			}
			//////////////////////////////////////////////////////////////////////////////////////
			//スカイプ設定終了
			//////////////////////////////////////////////////////////////////////////////////////

			//////////////////////////////////////////////////////////////////////////////////////
			//Google+連絡先ID設定
			//////////////////////////////////////////////////////////////////////////////////////
			contact.setGooglePlus(new ArrayList());
			cs = context.getContentResolver();
			// Selects rows of the Google+ profile MIME type for this contact. Each row becomes a
			// GooglePlusData with an empty first field, DATA5, DATA3 and the row id.
			Cursor cGooglePlus = cs
					.query(dataUri, new String[]
					{ ContactsContract.Data._ID, ContactsContract.Data.DATA3, ContactsContract.Data.DATA4, ContactsContract.Data.DATA5 }, ContactsContract.Data.MIMETYPE
							+ "=? AND " + ContactsContract.Data.CONTACT_ID + "=?", new String[]
					{ "vnd.android.cursor.item/vnd.googleplus.profile", StringUtility.toSafeString(Long.valueOf(contact.getContactId())) }, null);
			if (cGooglePlus != null)
			{

				GooglePlusData tempGP;

				while (cGooglePlus.moveToNext())
				{
					tempGP = new GooglePlusData("", CursorUtility.getString(context, cGooglePlus, ContactsContract.Data.DATA5), CursorUtility.getString(
							context, cGooglePlus, ContactsContract.Data.DATA3), CursorUtility.getLong(context, cGooglePlus,
							ContactsContract.Data._ID));
					contact.getGooglePlus().add(tempGP);
				}

				cGooglePlus.close();
			}
			//////////////////////////////////////////////////////////////////////////////////////
			//Google+連絡先ID設定終了
			//////////////////////////////////////////////////////////////////////////////////////

			//////////////////////////////////////////////////////////////////////////////////////
			//Google Hangout連絡先ID設定
			//////////////////////////////////////////////////////////////////////////////////////
			contact.setHangout(new ArrayList());
			cs = context.getContentResolver();
			// Same shape as the Google+ query, but for the ".comm" MIME type, and it fills the
			// separate hangout list.
			Cursor cHangout = cs
					.query(dataUri, new String[]
					{ ContactsContract.Data._ID, ContactsContract.Data.DATA3, ContactsContract.Data.DATA4, ContactsContract.Data.DATA5 }, ContactsContract.Data.MIMETYPE
							+ "=? AND " + ContactsContract.Data.CONTACT_ID + "=?", new String[]
					{ "vnd.android.cursor.item/vnd.googleplus.profile.comm", StringUtility.toSafeString(Long.valueOf(contact.getContactId())) }, null);
			if (cHangout != null)
			{

				HangoutData tempHG;

				while (cHangout.moveToNext())
				{
					tempHG = new HangoutData("", CursorUtility.getString(context, cHangout, ContactsContract.Data.DATA5), CursorUtility.getString(
							context, cHangout, ContactsContract.Data.DATA3), CursorUtility.getLong(context, cHangout, ContactsContract.Data._ID));
					contact.getHangout().add(tempHG);
				}

				cHangout.close();
			}
			//////////////////////////////////////////////////////////////////////////////////////
			//Google Hangout連絡先ID設定終了
			//////////////////////////////////////////////////////////////////////////////////////

			//////////////////////////////////////////////////////////////////////////////////////
			//IMステータス設定
			//////////////////////////////////////////////////////////////////////////////////////
			if (profileFlg == false)
			{

				// A null projection returns every StatusUpdates column; rows are matched by the
				// raw contact id taken from the first summary row.
				Cursor costatus = context.getContentResolver().query(StatusUpdates.CONTENT_URI, null, "presence_raw_contact_id = ?", new String[]
				{ StringUtility.toSafeString(Long.valueOf(contact.getContactRawId())) }, null);
				if (costatus != null)
				{
					ImData tempIM;
					while (costatus.moveToNext())
					{
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
							CursorUtility.getInt(context, costatus, StatusUpdates.CHAT_CAPABILITY);

						// DATA_ID links the status row to its IM data row. STATUS_ICON and
						// STATUS_LABEL are resource ids, read here as longs.
						tempIM = new ImData(CursorUtility.getLong(context, costatus,
								StatusUpdates.DATA_ID), CursorUtility.getString(context, costatus, StatusUpdates.IM_HANDLE),
								CursorUtility.getInt(context, costatus, StatusUpdates.PROTOCOL), CursorUtility
										.getString(context, costatus, StatusUpdates.CUSTOM_PROTOCOL),
								0, CursorUtility.getString(context, costatus, StatusUpdates.IM_ACCOUNT),
								CursorUtility.getLong(context, costatus, StatusUpdates.STATUS_ICON),
								CursorUtility.getLong(context, costatus, StatusUpdates.STATUS_LABEL),
								CursorUtility.getLong(context, costatus, StatusUpdates.STATUS_TIMESTAMP),
								CursorUtility.getInt(context, costatus, StatusUpdates.PRESENCE));

						contact.getIm().add(tempIM);

					}

					costatus.close();
				}
			}
			//////////////////////////////////////////////////////////////////////////////////////
			//IMステータス設定終了
			//////////////////////////////////////////////////////////////////////////////////////
		}
		else
		{
			// Returning null tells the caller the id matched no data row; the cursors are still
			// closed below.
			contact = null;
		}

		// すべてのカーソルのクローズ
		for (Iterator contactsCursorItr = cursorList.iterator(); contactsCursorItr.hasNext();)
		{
			ContactsUtility.DetailCursorData detailCursor = (ContactsUtility.DetailCursorData)contactsCursorItr.next();
			if (detailCursor.cursor != null)
				detailCursor.cursor.close();
		}

		return contact;
	}

	/**
	 * Lists the contacts of one group, or of no group when the type is empty and the name equals
	 * the app's no-group label. In both cases the contact cursor holds every Data row and the
	 * second cursor holds group-membership rows, both ordered by contact id as buildContactList's
	 * merge requires.
	 */
	public static List getContactsInGroup(Context context, String account, String type, String name)
	{

		List list = null;
		Cursor con;
		Cursor data;

		// The name must equal the current value of the no-group string resource; an empty type
		// alone does not select this branch.
		if (StringUtility.isEmpty(type) && StringUtility.isEqual(name, context.getString(R.string.sysNoGroupName)))
		{

			con = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]
			{ Contacts.LOOKUP_KEY, Data.CONTACT_ID, Contacts.DISPLAY_NAME, RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE, Contacts.STARRED, }, null, null, Data.CONTACT_ID + " ASC");
			// In this branch, membership rows of all groups are fetched, not just those of one
			// group.
			data = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]
			{ Contacts.LOOKUP_KEY, Data.CONTACT_ID, Contacts.DISPLAY_NAME, }, Data.MIMETYPE
					+ "=?", new String[]
			{ GroupMembership.CONTENT_ITEM_TYPE }, Data.CONTACT_ID + " ASC");

		}
		else
		{

			GroupMemberShipData starData = findGroupMembership(context, account, type, name);
			// list is still null here, so a group that cannot be found yields null rather than an
			// empty list.
			if (starData == null)
				return list;

			con = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]
			{ Contacts.LOOKUP_KEY, Data.CONTACT_ID, Contacts.DISPLAY_NAME, RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE, Contacts.STARRED, }, null, null, Data.CONTACT_ID + " ASC");

			// Narrows the membership rows to the group row id that findGroupMembership returned.
			data = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]
			{ Contacts.LOOKUP_KEY, Data.CONTACT_ID, Contacts.DISPLAY_NAME, }, Data.MIMETYPE
					+ "=? AND " + GroupMembership.GROUP_ROW_ID + "=?", new String[]
			{ GroupMembership.CONTENT_ITEM_TYPE, StringUtility.toSafeString(Integer.valueOf(starData.getRowId())) }, Data.CONTACT_ID + " ASC");

		}

		// グループなしの場合は、どのグループにも属さない連絡先のみを取得する
		if (StringUtility.isEmpty(type) && StringUtility.isEqual(name, context.getString(R.string.sysNoGroupName)))
			list = buildContactList(context, con, data, CursorJoinerWithIntKey.Result.LEFT_UNIQUE, "");
		else
			list = buildContactList(context, con, data, CursorJoinerWithIntKey.Result.BOTH_UNIQUE, "");
		// The result may be null: from the early return above, or from buildContactList when a
		// cursor it needs is null.
		return list;
	}

	/**
	 * Returns only starred contacts. With no group cursor, buildContactList joins the contact rows
	 * against the name cursor instead.
	 */
	public static List getStarredContacts(Context context)
	{
		Cursor con = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]
				{ Contacts.LOOKUP_KEY, Data.CONTACT_ID, Contacts.DISPLAY_NAME, RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE, Contacts.STARRED, }, Contacts.STARRED + "='1'", null,
				Data.CONTACT_ID + " ASC");

		return buildContactList(context, con, null, CursorJoinerWithIntKey.Result.BOTH_UNIQUE, "");
	}

	/**
	 * Runs the same query as getAllContacts but passes the BOTH result kind rather than
	 * BOTH_UNIQUE, so buildContactList keeps a different set of join outcomes.
	 */
	public static List getContacts(Context context)
	{
		Cursor con = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]
				{ Contacts.LOOKUP_KEY, Data.CONTACT_ID, Contacts.DISPLAY_NAME, RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE, Contacts.STARRED, }, null, null, Data.CONTACT_ID
				+ " ASC");
		return buildContactList(context, con, null, CursorJoinerWithIntKey.Result.BOTH, "");
	}

	/**
	 * Maps a keypad-style letter group to its letters in ASCII and full-width, upper and lower
	 * case. Each letter becomes a display-name prefix LIKE, and the clauses are joined with OR.
	 * For "ABC" that gives twelve clauses, from display_name like 'A%' to display_name like 'ｃ%'.
	 * Any other initial, such as "#", matches no group and leaves the condition empty.
	 */
	public static List getContactsByInitial(Context context, String initial)
	{
		List initialList = null;
		if (StringUtility.isEqual("ABC", initial))
			initialList = Arrays.asList(new String[]
			{ "A", "B", "C", "Ａ", "Ｂ", "Ｃ", "a", "b", "c", "ａ", "ｂ", "ｃ" });
		else if (StringUtility.isEqual("DEF", initial))
			initialList = Arrays.asList(new String[]
			{ "D", "E", "F", "Ｄ", "Ｅ", "Ｆ", "d", "e", "f", "ｄ", "ｅ", "ｆ" });
		else if (StringUtility.isEqual("GHI", initial))
			initialList = Arrays.asList(new String[]
			{ "G", "H", "I", "Ｇ", "Ｈ", "Ｉ", "g", "h", "i", "ｇ", "ｈ", "ｉ" });
		else if (StringUtility.isEqual("JKL", initial))
			initialList = Arrays.asList(new String[]
			{ "J", "K", "L", "Ｊ", "Ｋ", "Ｌ", "j", "k", "l", "ｊ", "ｋ", "ｌ" });
		else if (StringUtility.isEqual("MNO", initial))
			initialList = Arrays.asList(new String[]
			{ "M", "N", "O", "Ｍ", "Ｎ", "Ｏ", "m", "n", "o", "ｍ", "ｎ", "ｏ" });
		else if (StringUtility.isEqual("PQRS", initial))
			initialList = Arrays.asList(new String[]
			{ "P", "Q", "R", "S", "Ｐ", "Ｑ", "Ｒ", "Ｓ", "p", "q", "r", "s", "ｐ", "ｑ", "ｒ", "ｓ" });
		else if (StringUtility.isEqual("TUV", initial))
			initialList = Arrays.asList(new String[]
			{ "T", "U", "V", "Ｔ", "Ｕ", "Ｖ", "t", "u", "v", "ｔ", "ｕ", "ｖ" });
		else if (StringUtility.isEqual("WXYZ", initial))
			initialList = Arrays.asList(new String[]
			{ "W", "X", "Y", "Z", "Ｗ", "Ｘ", "Ｙ", "Ｚ", "w", "x", "y", "z", "ｗ", "ｘ", "ｙ", "ｚ" });

		String condition = "";
		if (initialList != null)
			for (Iterator iterator = initialList.iterator(); iterator.hasNext();)
			{
				String ini = (String)iterator.next();

				// The first clause has no leading OR; every later clause is prefixed with one.
				if (StringUtility.isEmpty(condition))
					condition = condition + Contacts.DISPLAY_NAME + " like '" + ini + "%'";
				else
					condition = condition + " OR " + Contacts.DISPLAY_NAME + " like '" + ini + "%'";
			}

		// The letters are spliced into the SQL as literals; they come only from the fixed lists
		// above, never from the caller's string.
		Cursor con = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]
				{ Contacts.LOOKUP_KEY, Data.CONTACT_ID, Contacts.DISPLAY_NAME, RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE, Contacts.STARRED, }, condition, null, Data.CONTACT_ID
				+ " ASC");

		// 条件が作れないイニシャルの場合は、全件からイニシャルで絞り込む
		if (StringUtility.isEmpty(condition))
			return buildContactList(context, con, null, CursorJoinerWithIntKey.Result.BOTH_UNIQUE, initial);
		else
			return buildContactList(context, con, null, CursorJoinerWithIntKey.Result.BOTH_UNIQUE, "");
	}

	/*
	 * 電話番号のデータを持つ連絡先のみを取得する。
	 * エラーが発生した場合は、全ての連絡先を取得する。
	 */
	public static List getContactsWithPhoneNumber(Context context)
	{

		Cursor con;
		List list;
		try
		{
			con = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]
			{ Contacts.LOOKUP_KEY, Data.CONTACT_ID, Contacts.DISPLAY_NAME, RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE, Contacts.STARRED, }, Contacts.HAS_PHONE_NUMBER + "=1", null,
					Data.CONTACT_ID + " ASC");
			// Only contacts whose aggregate HAS_PHONE_NUMBER is 1 pass this query, independent of
			// the call-filter preference that buildContactList also applies.
			list = buildContactList(context, con, null, CursorJoinerWithIntKey.Result.BOTH_UNIQUE, "");

		}
		catch (Exception e)
		{
			LogUtility.logException(context, e);
			// The fallback reruns the query without the phone condition, after the exception has
			// been logged.
			list = getAllContacts(context);
		}

		return list;
	}

	/**
	 * Returns every Data row, ordered by contact id and joined against names.
	 * getContactsWithPhoneNumber also uses it as its fallback.
	 */
	public static List getAllContacts(Context context)
	{
		Cursor con = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]
				{ Contacts.LOOKUP_KEY, Data.CONTACT_ID, Contacts.DISPLAY_NAME, RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE, Contacts.STARRED, }, null, null, Data.CONTACT_ID
				+ " ASC");
		return buildContactList(context, con, null, CursorJoinerWithIntKey.Result.BOTH_UNIQUE, "");
	}

	/**
	 * Returns one CallLogSupportData per distinct stored number that matches any given number,
	 * with the contact's photo thumbnail when one exists. Phone and photo cursors are both ordered
	 * by contact id, so the photo cursor only moves forward as the phone rows advance. When the
	 * phone query returns null, the result is an empty list.
	 */
	public static List getContactsByPhoneNumbers(Context mContext, List phoneData)
	{
		List list = new ArrayList();
		String condition = "";
		List selectionArgs = new ArrayList();
		// The MIME type is the first selection argument; the numbers follow in list order, one per
		// placeholder.
		selectionArgs.add(Phone.CONTENT_ITEM_TYPE);

		for (Iterator phoneDataItr = phoneData.iterator(); phoneDataItr.hasNext();)
		{
			String phoneNum = (String)phoneDataItr.next();
			// Builds ' AND ( replace(number,'-','') = ? OR ... )' with one placeholder per number.
			// Hyphens are stripped from stored numbers only, so a stored 03-1234-5678 matches the
			// argument 0312345678, but no stored number matches an argument that itself contains
			// hyphens.
			if (StringUtility.isEmpty(condition))
				condition = " AND ( replace(" + Phone.NUMBER + ",'-','') = ?";
			else
				condition = condition + " OR  replace(" + Phone.NUMBER + ",'-','') = ?";
			selectionArgs.add(String.valueOf(phoneNum));
		}

		// The closing parenthesis is added only when at least one number was given. With an empty
		// list the selection is just the MIME test, so every phone row is returned.
		if (!StringUtility.isEmpty(condition))
			condition = condition + " )";

		Cursor canme = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]
		{ Phone.CONTACT_ID, Phone.LOOKUP_KEY, Phone.NUMBER, Phone.TYPE, Phone.LABEL, Phone.DISPLAY_NAME, Phone.STARRED }, Data.MIMETYPE + "=? " + condition,
				(String[])selectionArgs.toArray(new String[selectionArgs.size()]), Phone.CONTACT_ID + " ASC ," + Phone._ID);

		// Photo rows of all contacts, ordered by contact id then row id, so the first photo row of
		// each contact is the one picked.
		Cursor cPhoto = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]
		{ Photo.CONTACT_ID, Photo.PHOTO_FILE_ID, Photo.PHOTO, Contacts.DISPLAY_NAME },
				Data.MIMETYPE + "=?", new String[]
				{ Photo.CONTENT_ITEM_TYPE }, Photo.CONTACT_ID + " ASC ," + Photo._ID);

		boolean photoEndOfCount = false;
		if (canme != null)
		{

			// When there are no photos, the flag is set so the merge loop never reads cPhoto.
			if (cPhoto != null && cPhoto.getCount() > 0)
				cPhoto.moveToFirst();
			else
				photoEndOfCount = true;

			List numberList = new ArrayList();
			while (canme.moveToNext())
			{

				// Duplicate numbers are skipped by exact string comparison against every number
				// seen so far. Because rows arrive by contact id, the contact with the lowest id
				// keeps a shared number; differently formatted copies of one number are not
				// treated as duplicates.
				if (numberList.contains(CursorUtility.getString(mContext, canme, Phone.NUMBER)))
					continue;

				numberList.add(CursorUtility.getString(mContext, canme, Phone.NUMBER));
				byte[] photo = null;
				PhoneData phone = null;

				// Advances cPhoto past contacts with lower ids until it reaches this contact or a
				// higher one; an equal id supplies the blob. A match leaves cPhoto in place, so
				// the next phone row of the same contact finds the same photo.
				while (!photoEndOfCount)
				{

					if (CursorUtility.getLong(mContext, cPhoto, Phone.CONTACT_ID) >= CursorUtility.getLong(mContext, canme, Phone.CONTACT_ID))
					{
						if (CursorUtility.getLong(mContext, cPhoto, Phone.CONTACT_ID) == CursorUtility.getLong(mContext, canme, Phone.CONTACT_ID))
						{
							photo = CursorUtility.getBlob(mContext, cPhoto, Photo.PHOTO);
						}

						break;
					}

					// Once the photo cursor is exhausted, every later phone row gets a null photo.
					if (!cPhoto.moveToNext())
					{
						photoEndOfCount = true;
						break;
					}
				}

				// The contact id is passed as PhoneData's first argument, and phone.getId() is
				// what CallLogSupportData receives as its id.
				phone = new PhoneData(CursorUtility.getLong(mContext, canme, Phone.CONTACT_ID), CursorUtility.getString(mContext, canme, Phone.NUMBER), CursorUtility
						.getInt(mContext, canme, Phone.TYPE), CursorUtility.getString(mContext, canme, Phone.LABEL));

				list.add(new CallLogSupportData(mContext, phone.getId(), CursorUtility.getString(mContext, canme, Phone.LOOKUP_KEY),
						phone.getNumber(), photo, CursorUtility.getString(mContext, canme, Phone.DISPLAY_NAME), CursorUtility.getInt(mContext, canme, Phone.STARRED), phone.getLabel(mContext)));
			}

			// Both cursors are closed here; the else branch below closes the photo cursor when the
			// phone query returned null.
			if (cPhoto != null)
				cPhoto.close();

			if (canme != null)
				canme.close();
		}
		else if (cPhoto != null)
			cPhoto.close();
		return list;

	}

	/**
	 * Turns a contact-row cursor into a sorted list of ContactListData. It relies on cursorContact
	 * and every helper cursor being ordered by contact id ascending. The joiner pairs
	 * cursorContact with grpcursor, or with the name cursor when grpcursor is null, and only
	 * results equal to type are processed. For each of those, the phone, email and photo cursors
	 * move forward to the current contact id. A non-empty initial adds an in-memory filter on the
	 * name reading.
	 */
	private static List buildContactList(Context context, Cursor cursorContact, Cursor grpcursor, CursorJoinerWithIntKey.Result type, String initial)
	{
		List list = new ArrayList();

		// Within one contact, rows are ordered by phonetic family and then phonetic given name,
		// both descending. SQLite sorts nulls lowest, so a row with a phonetic reading comes
		// before one without.
		Cursor cName = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]
				{ StructuredName.CONTACT_ID, StructuredName.FAMILY_NAME, StructuredName.MIDDLE_NAME, StructuredName.GIVEN_NAME, StructuredName.PHONETIC_FAMILY_NAME,
				  StructuredName.PHONETIC_MIDDLE_NAME, StructuredName.PHONETIC_GIVEN_NAME, }, Data.MIMETYPE
				+ "=? ", new String[]
				{ StructuredName.CONTENT_ITEM_TYPE }, StructuredName.CONTACT_ID + " ASC," + StructuredName.PHONETIC_FAMILY_NAME + " DESC," + StructuredName.PHONETIC_GIVEN_NAME + " DESC");

		Cursor cPhone = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]
				{ Phone.CONTACT_ID, Phone._ID, Phone.NUMBER, Phone.TYPE, Phone.LABEL }, Data.MIMETYPE
				+ "=?", new String[]
				{ Phone.CONTENT_ITEM_TYPE }, Phone.CONTACT_ID + " ASC ," + Phone._ID);

		Cursor cMail = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, new String[]
				{ Email.CONTACT_ID, Email._ID, Email.DATA, Email.TYPE, Email.LABEL }, Data.MIMETYPE
				+ "=?", new String[]
				{ Email.CONTENT_ITEM_TYPE }, Email.CONTACT_ID + " ASC ," + Email._ID);

		Cursor cPhoto = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]
				{ Photo.CONTACT_ID, Photo._ID, Photo.PHOTO_FILE_ID, Photo.PHOTO }, Data.MIMETYPE
				+ "=?", new String[]
				{ Photo.CONTENT_ITEM_TYPE }, Photo.CONTACT_ID + " ASC ," + Photo._ID);

		if (cursorContact != null)
		{
			CursorJoinerWithIntKey cursorJoiner;
			// Each EndOfCount flag marks its cursor as empty or exhausted; once set, that cursor
			// is never read again in this call.
			boolean nameEndOfCount = false;
			boolean phoneEndOfCount = false;
			boolean mailEndOfCount = false;

			boolean photoEndOfCount = false;
			boolean useContacts = false;

			// grpCursorがnullの場合は、nameCursorとJoinし、Joinで位置付けられた行から姓・名を取得するので、useContactsを立てる
			if (grpcursor != null)
				cursorJoiner = new CursorJoinerWithIntKey(cursorContact, new String[]
				{ Data.CONTACT_ID }, grpcursor, new String[]
				{ Data.CONTACT_ID });
			else if (cName != null)
			{
				useContacts = true;
				// The joiner moves cName itself, so the manual name scan below is turned off by
				// marking it finished.
				nameEndOfCount = true;
				cursorJoiner = new CursorJoinerWithIntKey(cursorContact, new String[]
				{ Data.CONTACT_ID }, cName, new String[]
				{ StructuredName.CONTACT_ID });
			}
			else
			{
				LogUtility.insertLog(context, "ERROR", "contact list cursorStruct null");
				// Without a group or a name cursor there is nothing to join against, so the
				// received contact cursor and the helper cursors are closed and null is returned.
				closeCursors(cursorContact, cPhone, cMail, cPhoto);
				return null;
			}

			if (cPhone == null || cPhone.getCount() <= 0)
				phoneEndOfCount = true;
			else
				cPhone.moveToFirst();

			if (cMail == null || cMail.getCount() <= 0)
				mailEndOfCount = true;
			else
				cMail.moveToFirst();

			// When joining on names, nameEndOfCount is already true and nothing here clears it, so
			// only the moveToFirst has an effect.
			if (cName == null || cName.getCount() <= 0)
				nameEndOfCount = true;
			else
				cName.moveToFirst();

			if (cPhoto == null || cPhoto.getCount() <= 0)
				photoEndOfCount = true;
			else
				cPhoto.moveToFirst();

			// cursorContact's current row is read as the contact for each result. Results of any
			// other kind are skipped before any helper cursor moves.
			for (CursorJoinerWithIntKey.Result joinerResult : cursorJoiner)
			{
				if (joinerResult != type)
					continue;

				String familyName = "";
				String phoneticFamilyName = "";
				String middleName = "";
				String phoneticMiddleName = "";
				String givenName = "";
				String phoneticGivenName = "";

				/////////////////////////////////////////////////////////////////////////////////
				// 姓・名の取得
				/////////////////////////////////////////////////////////////////////////////////
				while (!nameEndOfCount)
				{

					// Name rows for lower contact ids are passed over. A row for a higher id stops
					// the scan without being read, and the names stay empty.
					if (CursorUtility.getInt(context, cName, StructuredName.CONTACT_ID) < CursorUtility
							.getInt(context, cursorContact, Data.CONTACT_ID))
					{
						if (cName.moveToNext())
							continue;

						nameEndOfCount = true;
					}
					else if (CursorUtility.getInt(context, cName, StructuredName.CONTACT_ID)
							== CursorUtility.getInt(context, cursorContact, Data.CONTACT_ID))
					{

						// Columns 1 to 6 are family, middle, given, then their phonetic forms.
						// Each part prefers its reading: family 山田 with phonetic やまだ gives
						// familyName and phoneticFamilyName やまだ, while one without a reading keeps
						// 山田 and leaves phoneticFamilyName empty.
						if (StringUtility.isEmpty(cName.getString(4)))
						{
							familyName = StringUtility.toSafeString(cName.getString(1));
						}
						else
						{
							phoneticFamilyName = StringUtility.toSafeString(cName.getString(4));
							familyName = phoneticFamilyName;
						}

						if (StringUtility.isEmpty(cName.getString(5)))
							middleName = StringUtility.toSafeString(cName.getString(2));
						else
						{
							phoneticMiddleName = StringUtility.toSafeString(cName.getString(5));
							middleName = phoneticMiddleName;
						}

						if (StringUtility.isEmpty(cName.getString(6)))
						{
							givenName = StringUtility.toSafeString(cName.getString(3));
							phoneticGivenName = "";
						}
						else
						{
							phoneticGivenName = StringUtility.toSafeString(cName.getString(6));
							givenName = phoneticGivenName;
						}
					}

					// A matching name row is not advanced past, so a later result with the same
					// contact id reads it again.
					break;
				}

				// nameCursorとJoinしている場合は、Joinで位置付けられた行から姓・名を読み直す。
				if (useContacts)
				{
					if (StringUtility.isEmpty(cName.getString(4)))
						familyName = StringUtility.toSafeString(cName.getString(1));
					else
					{
						phoneticFamilyName = StringUtility.toSafeString(cName.getString(4));
						familyName = phoneticFamilyName;
					}

					if (StringUtility.isEmpty(cName.getString(5)))
						middleName = StringUtility.toSafeString(cName.getString(2));
					else
					{
						phoneticMiddleName = StringUtility.toSafeString(cName.getString(5));
						middleName = phoneticMiddleName;
					}

					if (StringUtility.isEmpty(cName.getString(6)))
						givenName = StringUtility.toSafeString(cName.getString(3));
					else
					{
						phoneticGivenName = StringUtility.toSafeString(cName.getString(6));
						givenName = phoneticGivenName;
					}
				}

				// Column 2 of cursorContact is DISPLAY_NAME, used when no family name or reading
				// was found.
				if (StringUtility.isEmpty(familyName))
					familyName = cursorContact.getString(2);

				// イニシャル判定に使う名前
				String initialName;
				// The reading used for initials is the phonetic family name when there is one.
				// Otherwise it is the family name, if that normalizes to non-empty, and failing
				// that the phonetic given name.
				if (StringUtility.isEmpty(phoneticFamilyName))
				{
					if (!StringUtility.isEmpty(StringUtility.normalize(familyName)))
						initialName = familyName;
					else
						initialName = phoneticGivenName;
				}
				else
					initialName = phoneticFamilyName;

				/////////////////////////////////////////////////////////////////////////////////
				// 選択したイニシャルの条件通りでなければ、次のレコードへ
				/////////////////////////////////////////////////////////////////////////////////
				if (!StringUtility.isEmpty(initial))
				{
					// For "#", a contact stays only when each non-empty phonetic part passes
					// isOtherInitial; a contact with no phonetic parts at all always stays.
					if (StringUtility.isEqual(initial, "#"))
					{
						if (!StringUtility.isEmpty(phoneticFamilyName) && !StringUtility.isOtherInitial(phoneticFamilyName))
							continue;
						if (!StringUtility.isEmpty(phoneticMiddleName) && !StringUtility.isOtherInitial(phoneticMiddleName))
							continue;
						if (!StringUtility.isEmpty(phoneticGivenName) && !StringUtility.isOtherInitial(phoneticGivenName))
							continue;
					}
					else if (!StringUtility.matchesInitial(initial, initialName, false))
					{
						// Any other initial is matched against the derived reading by
						// matchesInitial, with false as its third argument.
						continue;
					}
				}

				/////////////////////////////////////////////////////////////////////////////////
				// 電話番号・メールアドレス
				/////////////////////////////////////////////////////////////////////////////////
				List phones = new ArrayList();

				// Collects every phone row with the current contact id and moves past them. Those
				// rows are therefore used by the first processed result for that id; a row for a
				// higher id stops the loop and is left for a later contact.
				while (!phoneEndOfCount)
				{
					if (CursorUtility.getInt(context, cPhone, Phone.CONTACT_ID) < CursorUtility
							.getInt(context, cursorContact, Data.CONTACT_ID))
					{
						if (cPhone.moveToNext())
							continue;

						// Exhausting the phone cursor stops further phone reads for every
						// remaining contact.
						phoneEndOfCount = true;
					}
					else if (CursorUtility.getInt(context, cPhone, Phone.CONTACT_ID) == CursorUtility
							.getInt(context, cursorContact, Data.CONTACT_ID))
					{
						phones.add(new PhoneData(CursorUtility.getLong(context, cPhone, Phone._ID), CursorUtility.getString(context, cPhone,
								Phone.NUMBER), CursorUtility.getInt(context, cPhone, Phone.TYPE), CursorUtility.getString(context, cPhone,
								Phone.LABEL)));

						if (cPhone.moveToNext())
							continue;

						phoneEndOfCount = true;
					}

					break;
				}

				List mails = new ArrayList();

				while (!mailEndOfCount)
				{

					if (CursorUtility.getInt(context, cMail, Email.CONTACT_ID) < CursorUtility
							.getInt(context, cursorContact, Data.CONTACT_ID))
					{
						if (cMail.moveToNext())
							continue;

						mailEndOfCount = true;
					}
					else if (CursorUtility.getInt(context, cMail, Email.CONTACT_ID) == CursorUtility
							.getInt(context, cursorContact, Data.CONTACT_ID))
					{
						// Rows with an empty address are skipped but still consumed, so they are
						// never offered to a later contact.
						String emailAddress = CursorUtility.getString(context, cMail, Email.DATA);
						if (!StringUtility.isEmpty(emailAddress))
							mails.add(new EmailData(CursorUtility.getLong(context, cMail, Email._ID), CursorUtility.getString(context, cMail, Email.DATA),
									CursorUtility.getInt(context, cMail, Email.TYPE), CursorUtility.getString(context, cMail, Email.LABEL)));


						if (cMail.moveToNext())
							continue;

						mailEndOfCount = true;
					}
					break;
				}

				/////////////////////////////////////////////////////////////////////////////////
				// フォト
				/////////////////////////////////////////////////////////////////////////////////
				PhotoData photo = null;
				// Unlike phones, a matching photo row is not advanced past. At most one photo is
				// attached per contact, and a repeated contact id finds the same row again.
				while (!photoEndOfCount)
				{
					if (CursorUtility.getInt(context, cPhoto, Photo.CONTACT_ID) >= CursorUtility.getInt(context, cursorContact, Data.CONTACT_ID))
					{
						if (CursorUtility.getInt(context, cPhoto, Photo.CONTACT_ID) == CursorUtility
								.getInt(context, cursorContact, Data.CONTACT_ID))
							photo = new PhotoData(context, CursorUtility.getInt(context, cPhoto, Photo.PHOTO_FILE_ID), CursorUtility.getBlob(context,
									cPhoto, Photo.PHOTO));
						// A photo row for a higher id stops the scan unread, so it stays available
						// for that later contact.
						break;
					}
					else
					{
						if (cPhoto.moveToNext())
							continue;

						photoEndOfCount = true;
					}
					break;
				}

				// ContactDataの生成と、リストへの追加
				ContactListData contact = new ContactListData(context, CursorUtility.getString(context, cursorContact, Contacts.LOOKUP_KEY),
						CursorUtility.getInt(context, cursorContact, Data.CONTACT_ID), CursorUtility.getInt(context, cursorContact, Contacts.STARRED),
						CursorUtility.getString(context, cursorContact, RawContacts.ACCOUNT_NAME), CursorUtility.getString(context, cursorContact, RawContacts.ACCOUNT_TYPE),
						CursorUtility.getString(context, cursorContact, Contacts.DISPLAY_NAME), phones, mails, familyName, middleName, givenName, photo);

				// 設定がONの場合は、電話番号を持つ連絡先のみをリストに追加する
				if (PreferenceUtility.getPreferenceBoolean(context, context.getString(R.string.keyPrefContactCallFilterFlg), false) && phones.size() <= 0)
					continue;

				// Reached only by contacts that passed the join-kind, initial and call-filter
				// checks.
				list.add(contact);
			}


			//////////////////////////////////////////////////////////////////////////////////////
			// すべてのカーソルのクローズ
			//////////////////////////////////////////////////////////////////////////////////////
			if (grpcursor != null)
				grpcursor.close();

			// All six cursors are closed on this path, including the contact and group cursors the
			// caller passed in.
			if (cPhoto != null)
				cPhoto.close();

			if (cursorContact != null)
				cursorContact.close();

			if (cName != null)
				cName.close();

			if (cPhone != null)
				cPhone.close();

			if (cMail != null)
				cMail.close();
		}
		else
		{

			// With no contact cursor, the helper cursors opened above are closed and null is
			// returned.
			LogUtility.insertLog(context, "ERROR", "contact list cursorContact null");
			closeCursors(cName, cPhone, cMail, cPhoto);
			return null;

		}

		//////////////////////////////////////////////////////////////////////
		// コレクションの前処理
		//////////////////////////////////////////////////////////////////////
		for (Iterator listItr = list.iterator(); listItr.hasNext();)
		{
			ContactListData contactTemp = (ContactListData)listItr.next();
			contactTemp.context = context; //setContextの後、Collections.sortでここを使う。普段は消しておく。
		}

		// Collections.sort needs ContactListData to be Comparable; sorting works only on the
		// collected objects, after all cursors are closed.
		Collections.sort(list);

		//////////////////////////////////////////////////////////////////////
		// コレクションの後処理
		//////////////////////////////////////////////////////////////////////
		for (Iterator listItr = list.iterator(); listItr.hasNext();)
		{
			ContactListData contactTemp = (ContactListData)listItr.next();
			contactTemp.context = null; //setContextの後、Collections.sortでここを使う。普段はnull。
		}

		return list;
	}

	/**
	 * Closes each non-null cursor and skips null ones, so callers can pass the result of any query
	 * directly.
	 */
	private static void closeCursors(Cursor... cursors)
	{
		for (Cursor c : cursors)
			if (c != null)
				c.close();
	}

	/**
	 * Reads the thumbnail blob from the contact's photo sub-path and decodes it. A null cursor or
	 * a missing row gives the theme's default photo. A row whose blob is null returns null, and
	 * bytes that BitmapFactory cannot decode also yield null.
	 */
	public static Bitmap getContactPhoto(Context context, long contactId, String defaultFlg)
	{
		Bitmap photo = null;
		Uri photoUri = Uri.withAppendedPath(ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId), "photo");

		Cursor cursor = context.getContentResolver().query(photoUri, new String[]
		{ Photo.PHOTO }, null, null, null);
		if (cursor == null)
			photo = ScreenThemeUtility.getDefaultContactPhoto(context);
		else
			try
			{
				if (!cursor.moveToFirst())
					return ScreenThemeUtility.getDefaultContactPhoto(context);

				byte[] data = cursor.getBlob(0);
				if (data != null)
					return BitmapFactory.decodeStream(new ByteArrayInputStream(data));
			}
			finally
			{
				// The finally block also closes the cursor on the early returns inside the try.
				cursor.close();
			}
		return photo;
	}

	/**
	 * Type 0 is the provider's custom type, so the caller's label comes back unchanged. Other
	 * types index R.array.event_type_display directly; type 3, for example, returns the fourth
	 * entry. A type at or beyond the array's length gives an empty string.
	 */
	public static String getEventTypeLabel(Context context, int type, String label)
	{
		if (type == 0)
			return label;

		String labels[] = context.getResources().getStringArray(R.array.event_type_display);
		if (labels.length > type)
			label = labels[type];
		else
			label = "";

		return label;
	}

	public static long queryLongIdFromUri(Context context, Uri uri)
	{
		Cursor cursor = context.getContentResolver().query(uri, new String[]
		{ Contacts._ID }, null, null, null);
		// The value is read with getInt and widened to long, and it stays 0 when no row is found.
		int id = 0;
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext())
			id = cursor.getInt(0);
		if (cursor != null)
			cursor.close();

		return id;
	}

	/*
	 * プロフィールの連絡先IDはそのまま返し、それ以外はlookupキーからIDを取得する。
	 */
	public static long getContactIdOrLookup(Context context, long rowId, String lookUpKey)
	{
		if (ContactsUtility.isProfileContactId(rowId))
			return rowId;

		return ContactsUtility.queryLongIdFromUri(context, Contacts.getLookupUri(rowId, lookUpKey));
	}

	/**
	 * Writes or clears CUSTOM_RINGTONE on the aggregate contact row; a null URI clears it. Returns
	 * the number of updated rows, which is 0 when the id matches nothing, or -1 when update
	 * throws.
	 */
	public static int setContactRingtone(Context context, ContactData contact, Uri ringTone)
	{
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		if (ringTone != null)
			values.put(Contacts.CUSTOM_RINGTONE, ringTone.toString());
		else
			values.putNull(Contacts.CUSTOM_RINGTONE);

		// The contact id is a long, embedded as a quoted literal rather than a bound argument.
		String where = Contacts._ID + "='" + contact.getContactId() + "'";
		int p;
		try
		{
			p = resolver.update(ContactsContract.Contacts.CONTENT_URI, values, where, null);
		}
		catch (Exception e)
		{
			LogUtility.logException(context, e);
			p = -1;
		}

		return p;
	}

	/**
	 * Below API 14 every id is treated as a non-profile id, so getContactIdOrLookup always takes
	 * the lookup path there.
	 */
	public static boolean isProfileContactId(long l)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			return ContactsContract.isProfileId(l);
		else
			return false;

	}

	/**
	 * Holds the arguments of one ContentResolver query and, after getContact's query loop, its
	 * result. The fields are package-visible and getContact assigns them directly.
	 */
	public static class DetailCursorData
	{
		Uri uri;
		String[] projection;
		String selection;
		String[] selectionArgs;
		String sortOrder;
		/**
		 * Set by getContact's query loop, null when that query returned null, and closed by
		 * getContact's final loop.
		 */
		Cursor cursor;
	}
}
