/*
 * Holds one contact for the contact list: its identity (lookup key, id, account, data set),
 * groups, addresses, photo and names, with a normalized key kept beside each name. The name
 * setters build those keys. getSortedName and getSortedNameAlt choose between the keys using a
 * locale default that the phonetic-sort preference overrides, and loadSortLabels turns the two
 * choices into index labels stored on each item. compareTo orders items by the joined, upper-cased
 * keys. Static helpers filter a list down to enabled accounts, and delete contacts or set their
 * ringtone through the contacts provider.
 */
package com.brimevik.qcontact.Data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Data.ContactCommonData.PhotoData;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ContactsUtility;
import com.brimevik.qcontact.Utility.ImageUtility;
import com.brimevik.qcontact.Utility.LogUtility;
import com.brimevik.qcontact.Utility.PreferenceUtility;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactListData implements Comparable {

	/**
	 * Read by compareSortKey, which passes it to getSortedName for the preference lookup, so it
	 * must be set on every item before a list is sorted.
	 */
	public Context context = null;

	private String lookupKey = null;
	private long contactId = 0;
	private String accountName = null;
	private String accountType = null;
	private String dataSetName = null;
	private List groupList = null;
	private List addressList = null;

	private int sortOrder = 0;
	private String displayName = null;
	private String phoneticFirstName = null;
	private String phoneticLastName = null;
	/**
	 * Normalized forms of the three names, built by the name setters; sorting and index labels use
	 * these keys, never the raw names.
	 */
	private String displayNameKey = null;
	private String phoneticFirstNameKey = null;
	private String phoneticLastNameKey = null;
	private PhotoData photo = null;
	/**
	 * Index labels filled by loadSortLabels; they stay null until that runs.
	 */
	private String sortLabel = null;
	private String sortLabelAlt = null;

	public String getLookupKey() {
		return lookupKey;
	}

	public void setLookupKey(final String e) {
		lookupKey = e;
	}

	public void setContactId(final long e) {
		contactId = e;
	}

	public long getContactId() {
		return contactId;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(final String e) {
		accountName = e;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(final String e) {
		accountType = e;
	}

	public String getDataSetName() {
		return dataSetName;
	}

	public void setDataSetName(final String e) {
		dataSetName = e;
	}

	public void setGroupList(final List e) {
		groupList = e;
	}

	public List getGroupList() {
		return groupList;
	}

	public void setAddressList(final List e) {
		addressList = e;
	}

	public List getAddressList() {
		return addressList;
	}

	public ContactListData() {
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getPhoneticFirstName() {
		return phoneticFirstName;
	}

	public String getPhoneticLastName() {
		return phoneticLastName;
	}

	/**
	 * Writes the key alone, so the key and displayName can differ until setDisplayName runs again.
	 */
	public void setDisplayNameKey(final String e) {
		displayNameKey = e;
	}

	public String getPhoneticFirstNameKey() {
		return phoneticFirstNameKey;
	}

	public void setPhoneticLastNameKey(final String e) {
		phoneticLastNameKey = e;
	}

	public void setPhoto(final PhotoData e) {
		photo = e;
	}

	public PhotoData getPhoto() {
		return photo;
	}

	public void setSortOrder(final int e) {
		sortOrder = e;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public String getSortLabel() {
		return sortLabel;
	}

	public String getSortLabelAlt() {
		return sortLabelAlt;
	}

	/**
	 * A row whose lookup key is the literal "Header" is treated as a section header, not a
	 * contact.
	 */
	public boolean isHeader() {
		return StringUtility.isEqual("Header", getLookupKey());
	}

	/**
	 * The int contactId widens into the long field. The names go through their setters so each
	 * normalized key exists as soon as the object is built.
	 */
	public ContactListData(final Context context, final String lookupKey,
							final int contactId, final int sortOrder,
							final String accountName, final String accountType,
							final String dataSetName, final List groupList,
							final List addressList, final String displayName,
							final String phoneticFirstName,
							final String phoneticLastName, final PhotoData photo) {

		this.lookupKey = lookupKey;
		this.contactId = contactId;
		this.sortOrder = sortOrder;
		this.accountName = accountName;
		this.dataSetName = dataSetName;

		setDisplayName(displayName);
		setPhoneticFirstName(phoneticFirstName);
		setPhoneticLastName(phoneticLastName);

		this.photo = photo;
		this.groupList = groupList;
		this.addressList = addressList;
		this.accountType = accountType;

		// cover style 1 uses the rounded image
		if (photo != null) {
			// When the cover style check returns 1, the bitmap inside the passed PhotoData is
			// replaced by a rounded copy. That object is shared rather than copied, so every other
			// holder of it sees the rounded image too.
			switch (ScreenThemeUtility.isContactCoverStyleRound(context)) {
				case 1:
					this.photo.setPhoto(ImageUtility.toRoundedBitmap(this.photo.getPhoto()));
					break;
				default:
					break;
			}
		}
	}

	// sort key chosen by the phonetic sort preference
	public String getSortedName(final Context context) {

		// A Japanese default locale (JAPAN or JAPANESE) turns phonetic sorting on by default; a
		// stored keyPrefPhoenicSort value overrides that either way.
		boolean firstlast = false;
		if (StringUtility.isSameLocale(Locale.getDefault(), Locale.JAPAN)
				|| StringUtility.isSameLocale(Locale.getDefault(), Locale.JAPANESE)) {
			firstlast = true;
		}

		firstlast = PreferenceUtility.getPreferenceBoolean(context,
				context.getString(R.string.keyPrefPhoenicSort), firstlast);

		// With the preference on, the display-name key is returned when it normalizes to
		// non-empty. It is also returned when blank. Only a non-blank display key that normalizes
		// to empty falls through to the phonetic last-name key.
		if (firstlast) {
			if (!StringUtility.isEmpty(StringUtility.normalizeKey(displayNameKey, true)))
				return displayNameKey;
			if (StringUtility.isBlank(displayNameKey))
				return displayNameKey;
			else
				return phoneticLastNameKey;
		} else {
			// With the preference off, the phonetic last-name key is returned when it normalizes
			// to non-empty. Otherwise it is returned only when the display key is blank, and the
			// display key is returned in every other case.
			if (!StringUtility.isEmpty(StringUtility.normalizeKey(phoneticLastNameKey, true)))
				return phoneticLastNameKey;
			if (StringUtility.isBlank(displayNameKey))
				return phoneticLastNameKey;
			else
				return displayNameKey;
		}
	}

	public String getSortedNameAlt(final Context context) {

		boolean firstlast = false;
		if (StringUtility.isSameLocale(Locale.getDefault(), Locale.JAPAN)
				|| StringUtility.isSameLocale(Locale.getDefault(), Locale.JAPANESE)) {
			firstlast = true;
		}

		firstlast = PreferenceUtility.getPreferenceBoolean(context,
				context.getString(R.string.keyPrefPhoenicSort), firstlast);

		// Returns the key that getSortedName normally does not pick. It serves as the tiebreaker
		// in compareSortKey and as the source of sortLabelAlt.
		if (firstlast)
			return phoneticLastNameKey;
		else
			return displayNameKey;
	}

	/**
	 * Shallow copy: photo, groupList and addressList are the same objects as in src. context is
	 * not copied, so it must be set on the copy before sorting.
	 */
	public static ContactListData copyOf(final ContactListData src) {
		final ContactListData ret = new ContactListData();

		ret.lookupKey = src.lookupKey;
		ret.contactId = src.contactId;
		ret.sortOrder = src.sortOrder;
		ret.accountName = src.accountName;
		ret.dataSetName = src.dataSetName;
		ret.displayName = src.displayName;
		ret.phoneticFirstName = src.phoneticFirstName;
		ret.phoneticLastName = src.phoneticLastName;
		ret.displayNameKey = src.displayNameKey;
		ret.phoneticFirstNameKey = src.phoneticFirstNameKey;
		ret.phoneticLastNameKey = src.phoneticLastNameKey;
		ret.photo = src.photo;
		ret.groupList = src.groupList;
		ret.addressList = src.addressList;
		ret.accountType = src.accountType;

		ret.photo = src.photo;

		ret.sortLabel = src.sortLabel;
		ret.sortLabelAlt = src.sortLabelAlt;

		return ret;
	}

	public void setDisplayName(final String s) {
		this.displayName = s;
		// Each name setter rebuilds its key through normalize, convertChars and toSafeString,
		// which keeps the name and its key in step.
		this.displayNameKey = StringUtility.toSafeString(StringUtility.convertChars(StringUtility.normalize(s)));
	}

	public void setPhoneticFirstName(final String s) {
		this.phoneticFirstName = s;
		this.phoneticFirstNameKey = StringUtility.toSafeString(StringUtility.convertChars(StringUtility.normalize(s)));
	}

	public void setPhoneticLastName(final String s) {
		this.phoneticLastName = s;
		this.phoneticLastNameKey = StringUtility.toSafeString(StringUtility.convertChars(StringUtility.normalize(s)));
	}

	/**
	 * Keeps each contact whose account name and type equal an enabled account's id and type, in
	 * source order. The break adds each contact at most once even if several accounts match.
	 * Returns null, after logging, when the account list or src is null; accounts are checked
	 * first.
	 */
	public static List filterEnabledAccounts(final Context context,
			final List src) {

		List ret = null;
		ret = new ArrayList<ContactListData>();

		final List accounts = AccountData.getAllEnabledAccounts(context);

		if (accounts == null) {
			LogUtility.insertLog(context, "ERROR",
					"ContactListData getEnableAccountFilterData AccountEnabledData null");
			return null;
		}

		if (src == null) {
			LogUtility.insertLog(context, "ERROR",
					"ContactListData getEnableAccountFilterData null");
			return null;
		}

		for (final ContactListData cd : (List<ContactListData>) src) {
			for (final AccountData ad : (List<AccountData>) accounts) {
				if (StringUtility.isEqual(ad.getAccountId(), cd.getAccountName())
						&& StringUtility.isEqual(ad.getAccountType(), cd.getAccountType())) {
					ret.add(cd);
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * Sets both labels in place on every item and returns the same list; a null list is returned
	 * as is. Each item uses the context passed in here, not its own field.
	 */
	public static List loadSortLabels(final Context context, final List data) {
		if (data == null)
			return data;

		for (final ContactListData d : (List<ContactListData>) data) {
			d.sortLabel = StringUtility.getIndexLabel(d.getSortedName(context), false);
			d.sortLabelAlt = StringUtility.getIndexLabel(d.getSortedNameAlt(context), false);
		}
		return data;
	}

	/**
	 * Each side is the upper-cased sorted name, phonetic first-name key and alternate name joined
	 * without a separator. For example, YAMADA, TARO and YAMADA give "YAMADATAROYAMADA". The two
	 * strings are then compared by String.compareTo. Both sides read the preference through this
	 * item's context.
	 */
	public int compareSortKey(final ContactListData another) {

		// 順番
		String mine = getSortedName(context).toUpperCase()
				+ phoneticFirstNameKey.toUpperCase()
				+ getSortedNameAlt(context).toUpperCase();

		String theirs = another.getSortedName(context).toUpperCase()
				+ another.getPhoneticFirstNameKey().toUpperCase()
				+ another.getSortedNameAlt(context).toUpperCase();

		return mine.compareTo(theirs);
	}

	@Override
	public int compareTo(Object another) {
		return compareSortKey((ContactListData) another);
	}

	/**
	 * Resolves one contact id from the id or the lookup key. It then deletes the contact's data
	 * rows, its raw contacts and finally the aggregate contact, all matched on that id. An
	 * exception stops the sequence and returns false, and deletes already done stay done. True
	 * does not mean any row matched.
	 */
	public static boolean deleteContact(final Context context,
			final int contactId, final String lookupKey) {

		final long id = ContactsUtility.getContactIdOrLookup(context,
				contactId, lookupKey);

		try {
			context.getContentResolver().delete(ContactsContract.Data.CONTENT_URI,
					ContactsContract.Data.CONTACT_ID + "=?", new String[] { StringUtility.toSafeString(id) });

			context.getContentResolver().delete(
					ContactsContract.RawContacts.CONTENT_URI,
					ContactsContract.RawContacts.CONTACT_ID + "=?", new String[] { StringUtility.toSafeString(id) });

			context.getContentResolver().delete(ContactsContract.Contacts.CONTENT_URI,
					ContactsContract.Contacts._ID + "=?", new String[] { StringUtility.toSafeString(id) });
		} catch (final Exception e) {
			LogUtility.logException(context, e);
			return false;
		}

		return true;
	}

	/**
	 * A null uri clears the custom ringtone by writing SQL NULL. The where clause ORs one _ID term
	 * per contact; for example, ids 5 and 9 give _ID='5' OR _ID='9'. Returns 0 for an empty list,
	 * the provider's updated-row count on success, and -1 when the update throws.
	 */
	public static int setRingtone(final Context context, final List src,
			final Uri value) {

		int ret = -1;

		final ContentResolver resolver = context.getContentResolver();
		final ContentValues values = new ContentValues();

		if (value != null)
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, value.toString());
		else {
			values.putNull(ContactsContract.Contacts.CUSTOM_RINGTONE);
		}

		String whereString = "";

		for (final ContactListData cd : (List<ContactListData>) src) {
			if (StringUtility.isEmpty(whereString))
				whereString = BaseColumns._ID + "='" + cd.getContactId() + "'";
			else
				whereString = whereString + " OR " + BaseColumns._ID + "='"
						+ cd.getContactId() + "'";
		}

		if (StringUtility.isEmpty(whereString))
			return 0;

		try {
			ret = resolver.update(ContactsContract.Contacts.CONTENT_URI, values, whereString,
					null);
		} catch (final Exception e) {
			LogUtility.logException(context, e);
		}

		return ret;
	}
}
