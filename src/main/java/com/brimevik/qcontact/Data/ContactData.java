/*
 * Holds one contact's fields as read from the Android contacts provider, and carries the actions
 * that load, share, star, edit and delete that contact through a ContentResolver. The static
 * loaders getContact, getContactLite and getProfile hand the actual reading to ContactsUtility and
 * return a filled instance. The instance methods then work from the stored contactId,
 * contactRawId, lookupKey and lists. Several writers first pass contactId and lookupKey through
 * ContactsUtility.getContactIdOrLookup and use the id it returns. The list fields are raw Lists
 * whose elements are cast to specific types by the methods that read them, so they must be filled
 * with the matching element types.
 */
package com.brimevik.qcontact.Data;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.Toast;

import com.brimevik.brimevikLibv4.Utility.CursorUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Data.ContactCommonData.ContactItemBaseData;
import com.brimevik.qcontact.Data.ContactCommonData.GooglePlusData;
import com.brimevik.qcontact.Data.ContactCommonData.RawContactsData;
import com.brimevik.qcontact.Data.ContactCommonData.SkypeData;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ContactsUtility;
import com.brimevik.qcontact.Utility.FileUtility;
import com.brimevik.qcontact.Utility.IntentUtility;
import com.brimevik.qcontact.Utility.LogUtility;
import com.brimevik.qcontact.Utility.PreferenceUtility;

import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Mutable value holder with public setters for every field; equals and hashCode cover every field,
 * so changing a field after using an instance as a map key or set element moves its hash.
 */
public class ContactData {

    /**
     * Id of the aggregated contact row; the delete, star and group-replace methods match provider
     * rows against it as contact_id or Contacts._ID.
     */
    private long contactId;
    /**
     * Id of one raw contact; insertDataItems and replaceGroupMemberships write new data rows under
     * this raw_contact_id, and insertDataItems also deletes rows by it.
     */
    private long contactRawId;
    /**
     * Lookup key that readVcard appends to the vCard URI, and that is paired with contactId
     * whenever the id is re-resolved.
     */
    private String lookupKey;
    private String displayName;
    private List organization;
    private List sipAddress;
    private List structuredPostal;
    private List web;

    private String ruby;

    /**
     * Elements are cast to RawContactsData by updateAccounts and isLocalOnly, which both iterate
     * it without a null check, so it must be set before either is called.
     */
    private List rawContacts;
    /**
     * Ringtone URI string; getRingtoneTitle parses it into a Uri.
     */
    private String ringtone;

    /**
     * Starred flag as an int; updateStarred writes the provider value but does not change this
     * field.
     */
    private int starred;

    private List phone;
    private List email;
    private List event;
    private List im;
    private List nickName;
    private List note;
    private List relation;
    private List photo;

    /**
     * Elements are GroupMemberShipData; updateGroupMemberships replaces this list with a new list
     * built from the queried groups.
     */
    private List groupMembership;
    /**
     * A non-empty list here makes isLocalOnly return false.
     */
    private List skype;
    /**
     * A non-empty list here makes isLocalOnly return false.
     */
    private List googlePlus;
    private List socialItemData;
    private List hangout;

    /**
     * Included in equals, hashCode and toString like the data fields.
     */
    private PropertyChangeSupport boundSupport;
    public static String socialTag = "SOCIAL";

    public PropertyChangeSupport getBoundSupport() {
        return boundSupport;
    }

    public void setStarred(int starred) {
        this.starred = starred;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public void setOrganization(List organization) {
        this.organization = organization;
    }

    /**
     * Called on the other object inside equals, so a subclass that overrides it can refuse
     * equality with a plain ContactData and keep equals symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof ContactData;
    }

    public long getContactId() {
        return this.contactId;
    }

    public void setContactRawId(long contactRawId) {
        this.contactRawId = contactRawId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSipAddress(List sipAddress) {
        this.sipAddress = sipAddress;
    }

    public long getContactRawId() {
        return this.contactRawId;
    }

    public void setRuby(String ruby) {
        this.ruby = ruby;
    }

    public void setStructuredPostal(List structuredPostal) {
        this.structuredPostal = structuredPostal;
    }

    public String getLookupKey() {
        return this.lookupKey;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public void setWeb(List web) {
        this.web = web;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setRawContacts(List rawContacts) {
        this.rawContacts = rawContacts;
    }

    public List getOrganization() {
        return this.organization;
    }

    public void setPhone(List phone) {
        this.phone = phone;
    }

    public List getSipAddress() {
        return this.sipAddress;
    }

    public void setEmail(List email) {
        this.email = email;
    }

    public List getStructuredPostal() {
        return this.structuredPostal;
    }

    public void setEvent(List event) {
        this.event = event;
    }

    @Override
    public boolean equals(Object other) {
        // Starts as true, and the first field that differs sets it to false; the nested else chain
        // then skips every later comparison. Fields are compared in the same order hashCode mixes
        // them.
        boolean output = true;
        // The same reference leaves output true without comparing any field.
        if (other == this) {

        } else if (!(other instanceof ContactData)) {
            output = false;
        } else {
            ContactData data = (ContactData) other;
            // Asks the other object, not this one, so that a subclass's canEqual decides the
            // result in both directions.
            if (!data.canEqual(this)) {
                output = false;
            } else if (getContactId() != data.getContactId()) {
                output = false;
            } else if (getContactRawId() != data.getContactRawId()) {
                output = false;
            } else {
                Object mine = this.getLookupKey();
                Object theirs = data.getLookupKey();

                // Null-safe comparison used for every object field below: both null counts as a
                // match, only one null is a mismatch, and otherwise the object's own equals
                // decides. Lists therefore match element by element, in order.
                if (mine == null ? theirs != null : !mine.equals(theirs)) {
                    output = false;
                } else {
                    mine = this.getDisplayName();
                    theirs = data.getDisplayName();

                    if (mine == null ? theirs != null : !mine.equals(theirs)) {
                        output = false;
                    } else {
                        mine = this.getOrganization();
                        theirs = data.getOrganization();

                        if (mine == null ? theirs != null : !mine.equals(theirs)) {
                            output = false;
                        } else {
                            mine = this.getSipAddress();
                            theirs = data.getSipAddress();

                            if (mine == null ? theirs != null : !mine.equals(theirs)) {
                                output = false;
                            } else {
                                mine = this.getStructuredPostal();
                                theirs = data.getStructuredPostal();

                                if (mine == null ? theirs != null : !mine.equals(theirs)) {
                                    output = false;
                                } else {
                                    mine = this.getWeb();
                                    theirs = data.getWeb();

                                    if (mine == null ? theirs != null : !mine.equals(theirs)) {
                                        output = false;
                                    } else {
                                        mine = this.getRuby();
                                        theirs = data.getRuby();

                                        if (mine == null ? theirs != null : !mine.equals(theirs)) {
                                            output = false;
                                        } else {
                                            mine = this.getRawContacts();
                                            theirs = data.getRawContacts();

                                            if (mine == null ? theirs != null : !mine.equals(theirs)) {
                                                output = false;
                                            } else {
                                                mine = this.getRingtone();
                                                theirs = data.getRingtone();

                                                if (mine == null ? theirs != null : !mine.equals(theirs)) {
                                                    output = false;
                                                } else {
                                                    // The starred flag is a primitive int and is
                                                    // compared directly, between the ringtone and phone
                                                    // checks.
                                                    if (getStarred() != data.getStarred()) {
                                                        output = false;
                                                    } else {
                                                        mine = this.getPhone();
                                                        theirs = data.getPhone();

                                                        if (mine == null ? theirs != null : !mine.equals(theirs)) {
                                                            output = false;
                                                        } else {
                                                            mine = this.getEmail();
                                                            theirs = data.getEmail();

                                                            if (mine == null ? theirs != null : !mine.equals(theirs)) {
                                                                output = false;
                                                            } else {
                                                                mine = this.getEvent();
                                                                theirs = data.getEvent();

                                                                if (mine == null ? theirs != null : !mine.equals(theirs)) {
                                                                    output = false;
                                                                } else {
                                                                    mine = this.getIm();
                                                                    theirs = data.getIm();

                                                                    if (mine == null ? theirs != null : !mine.equals(theirs)) {
                                                                        output = false;
                                                                    } else {
                                                                        mine = this.getNickName();
                                                                        theirs = data.getNickName();

                                                                        if (mine == null ? theirs != null : !mine.equals(theirs)) {
                                                                            output = false;
                                                                        } else {
                                                                            mine = this.getNote();
                                                                            theirs = data.getNote();

                                                                            if (mine == null ? theirs != null : !mine.equals(theirs)) {
                                                                                output = false;
                                                                            } else {
                                                                                mine = this.getRelation();
                                                                                theirs = data.getRelation();

                                                                                if (mine == null ? theirs != null : !mine.equals(theirs)) {
                                                                                    output = false;
                                                                                } else {
                                                                                    mine = this.getPhoto();
                                                                                    theirs = data.getPhoto();

                                                                                    if (mine == null ? theirs != null : !mine.equals(theirs)) {
                                                                                        output = false;
                                                                                    } else {
                                                                                        mine = this.getGroupMembership();
                                                                                        theirs = data.getGroupMembership();

                                                                                        if (mine == null ? theirs != null : !mine.equals(theirs)) {
                                                                                            output = false;
                                                                                        } else {
                                                                                            mine = this.getSkype();
                                                                                            theirs = data.getSkype();

                                                                                            if (mine == null ? theirs != null : !mine.equals(theirs)) {
                                                                                                output = false;
                                                                                            } else {
                                                                                                mine = this.getGooglePlus();
                                                                                                theirs = data.getGooglePlus();

                                                                                                if (mine == null ? theirs != null : !mine.equals(theirs)) {
                                                                                                    output = false;
                                                                                                } else {
                                                                                                    mine = this.getSocialItemData();
                                                                                                    theirs = data.getSocialItemData();

                                                                                                    if (mine == null ? theirs != null : !mine.equals(theirs)) {
                                                                                                        output = false;
                                                                                                    } else {
                                                                                                        mine = this.getHangout();
                                                                                                        theirs = data.getHangout();

                                                                                                        if (mine == null ? theirs != null : !mine.equals(theirs)) {
                                                                                                            output = false;
                                                                                                        } else {
                                                                                                            // PropertyChangeSupport does not override equals, so
                                                                                                            // this only matches when both instances hold the
                                                                                                            // same support object or both hold none.
                                                                                                            mine = this.getBoundSupport();
                                                                                                            theirs = data.getBoundSupport();

                                                                                                            if (mine == null ? theirs != null : !mine.equals(theirs)) {
                                                                                                                output = false;
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return output;
    }

    public List getEmail() {
        return this.email;
    }

    public void setSkype(List skype) {
        this.skype = skype;
    }

    public List getEvent() {
        return this.event;
    }

    public void setGooglePlus(List googlePlus) {
        this.googlePlus = googlePlus;
    }

    @Override
    public int hashCode() {
        // Folds every field that equals compares, in the same order, with the multiplier 31, so
        // instances that equals treats as equal get equal hashes.
        long id = this.getContactId();
        long rawId = this.getContactRawId();
        Object value = this.getLookupKey();
        // Each long is folded to an int by xoring its high and low 32 bits. Example: contactId 5,
        // contactRawId 7 and a null lookupKey give ((31 + 5) * 31 + 7) * 31 + 0 = 1123 * 31 =
        // 34813. Integer overflow in later steps wraps silently, which is harmless for a hash.
        int result = ((((31 + ((int) (id ^ (id >>> 32)))) * 31) + ((int) (rawId ^ (rawId >>> 32))))) * 31 + (value == null ? 0 : value.hashCode());
        value = this.getDisplayName();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        value = this.getOrganization();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        value = this.getSipAddress();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        value = this.getStructuredPostal();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        value = this.getWeb();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        value = this.getRuby();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        value = this.getRawContacts();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        value = this.getRingtone();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        // The starred int is added as is, with no null case.
        result = result * 31 + this.getStarred();
        value = this.getPhone();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        value = this.getEmail();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        value = this.getEvent();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        value = this.getIm();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        value = this.getNickName();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        value = this.getNote();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        value = this.getRelation();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        value = this.getPhoto();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        value = this.getGroupMembership();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        value = this.getSkype();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        value = this.getGooglePlus();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        value = this.getSocialItemData();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        value = this.getHangout();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        value = this.getBoundSupport();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        return result;
    }

    public List getWeb() {
        return this.web;
    }

    public List getIm() {
        return this.im;
    }

    public void setIm(List im) {
        this.im = im;
    }

    public String getRuby() {
        return this.ruby;
    }

    public void setNickName(List nickName) {
        this.nickName = nickName;
    }

    public List getRawContacts() {
        return this.rawContacts;
    }

    public void setNote(List note) {
        this.note = note;
    }

    public void setRelation(List relation) {
        this.relation = relation;
    }

    public String getRingtone() {
        return this.ringtone;
    }

    public int getStarred() {
        return this.starred;
    }

    public void setPhoto(List photo) {
        this.photo = photo;
    }

    public List getPhone() {
        return this.phone;
    }

    public void setGroupMembership(List groupMembership) {
        this.groupMembership = groupMembership;
    }

    public List getPhoto() {
        return this.photo;
    }

    public List getGroupMembership() {
        return this.groupMembership;
    }

    public void setHangout(List hangout) {
        this.hangout = hangout;
    }

    public List getNickName() {
        return this.nickName;
    }

    public List getNote() {
        return this.note;
    }

    public List getRelation() {
        return this.relation;
    }

    @Override
    public String toString() {
        // Prints every field; the lists appear through their own toString, so the output grows
        // with the number of items in each list.
        return "ContactData(contactId=" + this.getContactId() + ", contactRawId=" + this.getContactRawId() + ", lookupKey=" + this.getLookupKey() + ", DisplayName=" + this.getDisplayName() + ", Organization=" + this.getOrganization() + ", SipAddress=" + this.getSipAddress() + ", StructuredPostal=" + this.getStructuredPostal() + ", Web=" + this.getWeb() + ", Ruby=" + this.getRuby() + ", rawContacts=" + this.getRawContacts() + ", Ringtone=" + this.getRingtone() + ", Stard=" + this.getStarred()
                + ", phone=" + this.getPhone() + ", email=" + this.getEmail() + ", event=" + this.getEvent() + ", Im=" + this.getIm()
                + ", NickName=" + this.getNickName() + ", Note=" + this.getNote() + ", Relation=" + this.getRelation() + ", Photo=" + this.getPhoto()
                + ", groupMembership=" + this.getGroupMembership() + ", skype=" + this.getSkype()
                + ", googlePlus=" + this.getGooglePlus() + ", socialItemData=" + this.getSocialItemData() + ", hangout=" + this.getHangout()
                + ", boundSupport=" + this.getBoundSupport() + ")";
    }

    public List getSkype() {
        return this.skype;
    }

    public List getGooglePlus() {
        return this.googlePlus;
    }

    public List getSocialItemData() {
        return this.socialItemData;
    }

    public List getHangout() {
        return this.hangout;
    }

    /**
     * Passes true as the third argument to ContactsUtility.getContact; getContactLite differs only
     * by passing false.
     */
    public static ContactData getContact(Context context, long contactId) {
        return ContactsUtility.getContact(context, contactId, true);
    }

    public static ContactData getContactLite(Context context, long contactId) {
        return ContactsUtility.getContact(context, contactId, false);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static ContactData getProfile(Context context) {
        Cursor cursor = null;
        ContactData contact = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.Profile.CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // The count check above guarantees a first row exists, so the _ID read that
                    // follows always has a row to read from.
                    cursor.moveToFirst();
                    contact = getContact(context, CursorUtility.getLong(context, cursor, ContactsContract
                            .Profile._ID));
                }
            }
        } catch (Exception e) {
            Log.d("TAG", String.valueOf(e.getMessage()));
        } finally {
            if (cursor != null) {
                // Closing in finally releases the cursor on the success, empty and exception paths
                // alike.
                cursor.close();
            }
        }
        return contact;
    }

    // An empty ringtone means the default ringtone
    public String getRingtoneTitle(Context context) {
        // RingtoneManager.getRingtone resolves the URI to a Ringtone; the default-ringtone URI is
        // chosen by the type constant TYPE_RINGTONE.
        Ringtone ringtone = RingtoneManager.getRingtone(context, StringUtility.isEqual("", this.ringtone) ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE) : Uri.parse(this.ringtone));
        // getRingtone returns null when the URI cannot be resolved, and that case yields an empty
        // title rather than a null.
        return ringtone == null ? "" : ringtone.getTitle(context);
    }

    // Keeps only the known groups that this contact is a member of
    public void updateGroupMemberships(Context context) {
        new ArrayList<>();
        List matched = new ArrayList<>();
        List<GroupMemberShipData> groups = GroupMemberShipData.queryGroups(context, "", "");
        if (this.getGroupMembership() != null) {
            for (GroupMemberShipData group : groups) {
                boolean found = false;
                Iterator members = this.getGroupMembership().iterator();
                while (members.hasNext()) {
                    GroupMemberShipData member = (GroupMemberShipData) members.next();
                    // A match needs both the row id and the source id to agree; the same row id
                    // with a different source id is not counted.
                    if (member.getRowId() == group.getRowId() && StringUtility.isEqual(group.getSourceId(), member.getSourceId())) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    matched.add(group);
                }
            }

            this.groupMembership = matched;
        } else {
            LogUtility.insertLog(context, "ERROR", "group membership data null");
            this.groupMembership = matched;
        }
    }

    /**
     * Replaces the photo of each raw contact with an account icon looked up through
     * AccountData.getAccountIcon. Throws if rawContacts is null.
     */
    public void updateAccounts(Context context) {
        Iterator rawContactIterator = this.getRawContacts().iterator();
        while (rawContactIterator.hasNext()) {
            RawContactsData rawContact = (RawContactsData) rawContactIterator.next();
            // A Google+ profile raw contact's icon is looked up by its display name; any other raw
            // contact's icon is looked up by its account type.
            if (GooglePlusData.isGooglePlusProfile(rawContact.getAccountType(), rawContact.getDisplayName())) {
                rawContact.setPhoto(AccountData.getAccountIcon(context, rawContact.getDisplayName()));
            } else {
                rawContact.setPhoto(AccountData.getAccountIcon(context, rawContact.getAccountType()));
            }
        }
    }

    public void share(Activity activity) {
        // Uses the stored contactId only to decide between the profile and the normal vCard URI;
        // the lookup key selects the contact.
        shareContact(activity, this.contactId, this.lookupKey);
    }

    /**
     * Reads the contact as vCard text, writes it to send_contacts.vcf in the external cache
     * directory, and passes that path to IntentUtility.shareVCard. Every share uses the same file
     * name. When no vCard text comes back, a short error toast is shown and no file is written.
     */
    public static void shareContact(Activity activity, long contactId, String lookupKey) {
        String encoding = "";
        // "1" in the preference exports the vCard as Shift_JIS
        if (StringUtility.isEqual(PreferenceUtility.getPreference(activity, activity.getString(R.string.keyPrefShareEncodeString), "0"), "1")) {
            encoding = "SHIFT-JIS";
        }

        // isProfileContactId decides whether readVcard uses the profile vCard URI or the
        // lookup-key URI.
        String vcardData = readVcard(activity, lookupKey, encoding, ContactsUtility.isProfileContactId(contactId));
        if (StringUtility.isEmpty(vcardData)) {
            Toast.makeText(activity, activity.getString(R.string.mesContactVCFError), Toast.LENGTH_SHORT).show();
        } else {
            // An empty encoding writes with FileUtility's default overload; otherwise the chosen
            // charset name is passed through so the file matches the decoded text.
            if (StringUtility.isEmpty(encoding)) {
                FileUtility.writeText(activity, (new File(activity.getExternalCacheDir(), "send_contacts.vcf")).getAbsolutePath(), vcardData, true);
            } else {
                FileUtility.writeText(activity, (new File(activity.getExternalCacheDir(), "send_contacts.vcf")).getAbsolutePath(), vcardData, true, encoding);
            }
            if (StringUtility.isEmpty("")) {
                IntentUtility.shareVCard(activity, (new File(activity.getExternalCacheDir(), "send_contacts.vcf")).getAbsolutePath());
            } else {
                Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint({"InlinedApi"})
    private static String readVcard(Context context, String lookupKey, String encoding, boolean isProfile) {
        AssetFileDescriptor afd = null;
        FileInputStream fin = null;
        try {
            Uri uri = isProfile ?
                    ContactsContract.Profile.CONTENT_VCARD_URI.buildUpon().appendQueryParameter("nophoto", "true").build() :
                    Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);

            // Any failure opening or reading the stream, including a descriptor that cannot be
            // used, is caught below and makes the method return "".
            afd = context.getContentResolver().openAssetFileDescriptor(uri, "r");

            fin = afd.createInputStream();
            // The stream is read to its end into the buffer. The result
            // is "" when nothing is read or when any exception is thrown.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8192-byte chunks; for example, a 20000-byte vCard takes reads of 8192, 8192
            // and 3616 bytes before read returns -1.
            byte[] chunk = new byte[8192];
            int n;
            while ((n = fin.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            byte[] buf = out.toByteArray();
            int len = buf.length;
            // With no encoding the bytes are decoded with the platform default charset; a named
            // charset that the runtime does not support throws, which is caught and turns into "".
            return (len > 0) ? StringUtility.isEmpty(encoding) ? new String(buf) : new String(buf, encoding) : "";

        } catch (Exception e) {
            LogUtility.logException(context, e);
        } finally {
            try {
                if (fin != null) {
                    fin.close();
                }
            } catch (Exception e) {
                LogUtility.logException(context, e);
            }
            try {
                if (afd != null) {
                    afd.close();
                }
            } catch (Exception e) {
                LogUtility.logException(context, e);
            }
        }
        // Reached only after an exception, since the try block returns on every normal path.
        return "";
    }

    /**
     * Returns true only when the contact has at most one raw contact, that raw contact is neither
     * a Skype sync account nor a Google+ profile, the contact is not the profile, and it has no
     * Skype or Google+ items. With two or more raw contacts, the size check inside the loop
     * returns false on the first iteration. An empty raw-contact list skips the loop entirely, and
     * null Skype or Google+ lists count as empty. Throws if rawContacts is null.
     */
    public boolean isLocalOnly() {
        Iterator rawcontacts = this.getRawContacts().iterator();
        RawContactsData data = null;

        while (rawcontacts.hasNext()) {
            data = (RawContactsData) rawcontacts.next();

            if (SkypeData.isSyncAccount(data.getAccountType()) || this.getRawContacts().size() > 1 || GooglePlusData.isGooglePlusProfile(data.getAccountType(), data.getDisplayName())) {
                return false;
            }

        }
        if (ContactsUtility.isProfileContactId(this.contactId)) {
            return false;
        } else if (this.getSkype() != null && this.getSkype().size() > 0) {
            return false;
        } else if (this.getGooglePlus() != null && this.getGooglePlus().size() > 0) {
            return false;
        }
        return true;
    }

    /**
     * Deletes the contact's data rows, then its raw contacts, then the aggregated contact row, all
     * keyed by the re-resolved id. Returns false only when one of the deletes throws; deletes that
     * match no rows still return true. Rows removed before an exception stay removed.
     */
    public boolean deleteContact(Context context) {
        boolean deleted = true;
        // The id is resolved once from contactId and lookupKey and reused for all three deletes,
        // so they all target the same contact.
        long id = ContactsUtility.getContactIdOrLookup(context, this.contactId, this.lookupKey);

        try {
            context.getContentResolver().delete(ContactsContract.Data.CONTENT_URI, "contact_id=?", new String[]{StringUtility.toSafeString(Long.valueOf(id))});
            context.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, "contact_id=?", new String[]{StringUtility.toSafeString(Long.valueOf(id))});

            context.getContentResolver().delete(ContactsContract.Contacts.CONTENT_URI, "_id=?", new String[]{StringUtility.toSafeString(Long.valueOf(id))});
        } catch (Exception e) {

            LogUtility.logException(context, e);
            deleted = false;
        }

        return deleted;
    }

    /**
     * Stores the re-resolved id back into contactId, then writes STARRED as "1" or "0" on that
     * Contacts row. Returns true when at least one row was updated. Exceptions from the update are
     * not caught here and reach the caller.
     */
    public boolean updateStarred(Context context, boolean starFlg) {
        this.contactId = ContactsUtility.getContactIdOrLookup(context, this.contactId, this.lookupKey);
        String starredValue = starFlg ? "1" : "0";
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.STARRED, starredValue);
        return context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, ContactsContract
                .Contacts._ID + "=?", new String[]{StringUtility.toSafeString(Long.valueOf(this.contactId))}) > 0;
    }

    // Inserts the items as new data rows, then deletes the rows they came from
    public boolean insertDataItems(Context context, List list) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        Iterator itemIterator = list.iterator();

        while (itemIterator.hasNext()) {
            ContactItemBaseData item = (ContactItemBaseData) itemIterator.next();
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValue("raw_contact_id", contactRawId).withValue("mimetype", item.getMimeType())
                    .withValue("data1", item.getValue1()).withValue("data2", item.getType()).withValue("data3", item.getCustomLabel())
                    .build());
        }

        boolean success = false;
        try {
            // applyBatch returns one ContentProviderResult per operation in the order given, which
            // the size check below relies on.
            ContentProviderResult[] results = context.getContentResolver().applyBatch("com.android.contacts", operations);

            operations = new ArrayList<>();
            Iterator deleteIterator = list.iterator();

            while (deleteIterator.hasNext()) {
                ContactItemBaseData item = (ContactItemBaseData) deleteIterator.next();
                // Delete operations are queued only when the insert batch produced one result per
                // item. For example, three items give three inserts and three results, so three
                // deletes follow. Otherwise the second batch is empty and the old rows are kept.
                if (results.length == list.size()) {
                    // The selection matches the raw contact id, the mimetype and the item's own
                    // row _id, so an item whose getId is not a row under contactRawId deletes
                    // nothing.
                    operations.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                            .withSelection("raw_contact_id=? AND mimetype=? AND _id=?", new String[]{StringUtility.toSafeString
                                    (Long.valueOf(contactRawId)), item.getMimeType(), StringUtility.toSafeString(Long.valueOf(item.getId()))})
                            .build());
                }
            }
            context.getContentResolver().applyBatch("com.android.contacts", operations);
            success = true;
        } catch (Exception ce) {
            LogUtility.logException(context, ce);
        }
        return success;
    }

    // Returns the number of inserted memberships, the number deleted if none was enabled, or -1 on error
    public int replaceGroupMemberships(Context context, List list) {
        try {
            contactId = ContactsUtility.getContactIdOrLookup(context, contactId, lookupKey);

            ContentResolver resolver = context.getContentResolver();
            // Matching by contact_id rather than raw_contact_id clears memberships held by every
            // raw contact of this contact, while the inserts below only restore them on
            // contactRawId.
            int deletedCount = resolver.delete(ContactsContract.Data.CONTENT_URI, "mimetype=? AND contact_id=?", new String[]{"vnd.android.cursor.item/group_membership", StringUtility.toSafeString(Long.valueOf(contactId))});
            Iterator iterator = list.iterator();
            boolean hasEnabled = false;
            int insertedCount = 0;

            while (iterator.hasNext()) {
                GroupMemberShipData data = (GroupMemberShipData) iterator.next();
                if (data.isEnabled()) {
                    ContentValues values = new ContentValues();
                    values.put("raw_contact_id", contactRawId);
                    // data1 of a group-membership row holds the group's row id.
                    values.put("data1", data.getRowId());
                    values.put("mimetype", "vnd.android.cursor.item/group_membership");
                    // An enabled item whose insert returns null still sets hasEnabled without
                    // raising the count, so a single enabled item whose insert fails gives 0
                    // rather than the deleted count.
                    if (resolver.insert(ContactsContract.Data.CONTENT_URI, values) != null) {
                        ++insertedCount;
                        hasEnabled = true;
                    } else {
                        hasEnabled = true;
                    }
                }
            }
            return hasEnabled ? insertedCount : deletedCount;

        } catch (Exception e) {
            LogUtility.logException(context, e);
            return -1;
        }
    }

}
