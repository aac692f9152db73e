/*
 * Keeps a per-widget snapshot of contacts in the WIDGET_G_CASH table, one row per contact keyed by
 * PARENT_ID. rebuildCache empties the whole table, then for each text widget from
 * WidgetData.listByType fetches the contacts of its account group, filters them by enabled
 * accounts and stores them with replaceForParent under the widget's database id. loadByParentId
 * reads rows back into WidgetGroupCashData objects, and toContactList turns those into
 * ContactListData. Every method gets its database handle from TableAccess.getInstance.
 */
package com.brimevik.qcontact.Data;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.brimevik.brimevikLibv4.Base.SQLBase;
import com.brimevik.brimevikLibv4.Base.SQLItem;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Data.ContactCommonData.EmailData;
import com.brimevik.qcontact.Data.ContactCommonData.PhoneData;
import com.brimevik.qcontact.Data.ContactCommonData.PhotoData;
import com.brimevik.qcontact.Database.Table.WidgetGroupCash;
import com.brimevik.qcontact.Database.TableAccess;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ContactsUtility;
import com.brimevik.qcontact.Utility.ImageUtility;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class WidgetGroupCashData {
    private int parentId;
    private long contactId;
    private String lookupKey;
    private String accountName;
    private String accountType;
    private String name;
    /**
     * The column mapping in replaceForParent and toContactList puts the sorted name in firstName,
     * the phonetic first name in middleName and the alternate sorted name in givenName.
     */
    private String firstName;
    private String middleName;
    private String givenName;
    private byte[] photo;
    private String phoneLabel;
    private String phoneNum;
    private String addressLabel;
    /**
     * Holds the first e-mail address of the contact, and addressLabel holds that address's label
     * text.
     */
    private String addressNum;
    /**
     * Holds the contact's sort order, which is written to and read from the STARD column.
     */
    private int stard;

    public WidgetGroupCashData() {

    }

    /**
     * Loads the cached rows of one widget, or of all widgets when parentId is negative.
     */
    public static List loadByParentId(final Context context, final int parentId) {
        final List<WidgetGroupCashData> list = new ArrayList<>();
        final SQLBase base = TableAccess.getInstance(context);
        List resultList;
        if (parentId >= 0) {
            resultList = base.queryItems(base, "WIDGET_G_CASH", WidgetGroupCash.widgetGroupCashColumns,
                    "PARENT_ID=?", new String[]{String.valueOf(parentId)}, null, null, null);
        } else {
            resultList = base.queryItems(base, "WIDGET_G_CASH", WidgetGroupCash.widgetGroupCashColumns,
                    null, null, null, null, null);
        }
        if (resultList != null && resultList.size() > 0) {
            for (SQLItem item : (List<SQLItem>) resultList
            ) {
                final WidgetGroupCashData data = new WidgetGroupCashData();
                // The id comes from the argument, not from the row, so with parentId -1 every
                // returned object carries -1 rather than its widget's id.
                data.parentId = parentId;
                data.contactId = item.getInt("CONTACT_ID");
                data.lookupKey = item.getString("LOOKUP_KEY");
                data.accountName = item.getString("ACCOUNT_NAME");
                data.accountType = item.getString("ACCOUNT_TYPE");
                data.name = item.getString("NAME");
                data.firstName = item.getString("FIRSTNAME");
                data.middleName = item.getString("MIDDLENAME");
                data.givenName = item.getString("GIVENNAME");
                data.photo = item.getBlob("PHOTO");
                data.phoneLabel = item.getString("PHONE_LABEL");
                data.phoneNum = item.getString("PHONE_NUM");
                data.addressLabel = item.getString("ADDRESS_LABEL");
                data.addressNum = item.getString("ADDRESS_NUM");
                data.stard = item.getInt("STARD");
                list.add(data);
            }
        }
        return list;
    }

    /**
     * Replaces the cached rows of the given widget with the given contacts.
     */
    public static boolean replaceForParent(Context context, int parentId, List groupList) {
        if (groupList != null) {
            SQLBase base = TableAccess.getInstance(context);
            base.addValues(new ContentValues());
            // Removing the widget's old rows before queuing the new ones makes this a replacement:
            // calling it twice for the same widget leaves one set of rows, not two.
            base.deleteValues(base, "WIDGET_G_CASH", "PARENT_ID=" + parentId, null);

            for (Object obj : groupList) {
                ContactListData data = (ContactListData) obj;
                ContentValues cv = new ContentValues();

                cv.put("PARENT_ID", parentId);
                cv.put("CONTACT_ID", Long.valueOf(data.getContactId()));
                cv.put("LOOKUP_KEY", data.getLookupKey());
                cv.put("ACCOUNT_NAME", data.getAccountName());
                cv.put("ACCOUNT_TYPE", data.getAccountType());
                cv.put("NAME", data.getDataSetName());
                // getSortedName and getSortedNameAlt take the context, so the stored names depend
                // on it at caching time, and toContactList restores them as display and phonetic
                // last name keys.
                cv.put("FIRSTNAME", data.getSortedName(context));
                cv.put("MIDDLENAME", data.getPhoneticFirstName());
                cv.put("GIVENNAME", data.getSortedNameAlt(context));
                cv.put("STARD", data.getSortOrder());
                if (data.getPhoto() != null) {
                    if (data.getPhoto().getPhoto() != null) {
                        // The photo is stored as PNG bytes, and toContactList turns them back into
                        // a bitmap; a contact without a photo or bitmap gets no PHOTO value.
                        cv.put("PHOTO", ImageUtility.toBytes(data.getPhoto().getPhoto(), Bitmap.CompressFormat.PNG, 100));
                    }
                }

                // only the first phone number and the first e-mail address are cached
                if (data.getGroupList() != null && data.getGroupList().size() > 0) {
                    // The label is stored as resolved text from getLabel(context), so
                    // toContactList restores it with type 0 instead of the original label type.
                    cv.put("PHONE_LABEL", ((PhoneData) data.getGroupList().get(0)).getLabel(context));
                    cv.put("PHONE_NUM", ((PhoneData) data.getGroupList().get(0)).getNumber());
                }

                if (data.getAddressList() != null && data.getAddressList().size() > 0) {
                    cv.put("ADDRESS_LABEL", ((EmailData) data.getAddressList().get(0)).getLabel(context));
                    cv.put("ADDRESS_NUM", ((EmailData) data.getAddressList().get(0)).getAddress());
                }
                base.addValues(cv);
            }

            // Inserts for the table happen once, after every contact is queued, and success means
            // a non-negative result; an empty list still deletes the old rows and then reaches
            // this call.
            return (base.insertValues(base, "WIDGET_G_CASH") >= 0);
        } else {
            return false;
        }
    }

    /**
     * Deletes the cached rows of one widget, or of all widgets when parentId is negative.
     */
    public static boolean deleteByParentId(Context context, int parentId) {
        SQLBase base = TableAccess.getInstance(context);
        ContentValues cv = new ContentValues();
        base.addValues(cv);
        // For example, parentId 3 gives the clause "PARENT_ID=3", while -1 gives an empty clause.
        String where = parentId >= 0 ? "PARENT_ID=" + parentId : "";
        return base.deleteValues(base, "WIDGET_G_CASH", where, null) >= 0;
    }

    public static void rebuildCache(final Context context) {
        final List allWidgetsList = WidgetData.listByType(context, WidgetData.TYPE_TEXT);

        // Clearing all rows first also drops rows of widgets that are no longer text widgets,
        // which the per-widget delete inside replaceForParent would never reach.
        deleteByParentId(context, -1);

        if (allWidgetsList != null) {
            for (Object w : allWidgetsList
            ) {
                WidgetData widgetData = (WidgetData) w;

                // The widget's database id becomes PARENT_ID, so loadByParentId must be called
                // with the same id to read these rows back.
                replaceForParent(context, widgetData.getDbId(), ContactListData.filterEnabledAccounts(context, ContactsUtility.getContactsInGroup(context, widgetData.getGAccountName(), widgetData.getGAccountType(), widgetData.getGGroupName())));
            }
        }
    }

    static public List toContactList(final Context context, final List groupList) {
        final List contactList = new ArrayList<>();
        if (groupList != null) {
            for (Object obj : groupList) {
                // Each element must be a WidgetGroupCashData, as returned by loadByParentId; any
                // other type throws ClassCastException.
                WidgetGroupCashData data = (WidgetGroupCashData) obj;
                ContactListData contactListData = new ContactListData();

                contactListData.setContactId(data.contactId);
                contactListData.setLookupKey(data.lookupKey);
                contactListData.setAccountName(data.accountName);
                contactListData.setAccountType(data.accountType);
                contactListData.setDataSetName(data.name);
                contactListData.setDisplayNameKey(data.firstName);
                contactListData.setPhoneticFirstName(data.middleName);
                contactListData.setPhoneticLastNameKey(data.givenName);
                contactListData.setSortOrder(data.stard);

                if (data.photo != null) {
                    // The rebuilt photo has no source row, so it carries Integer.MIN_VALUE as its
                    // id.
                    contactListData.setPhoto(new PhotoData(Integer.MIN_VALUE, ImageUtility.toBitmap(context, data.photo)));
                }

                // A null or empty cached number leaves the phone list unset rather than holding an
                // empty entry, and the same holds for the e-mail address below.
                if (!StringUtility.isEmpty(data.phoneNum)) {
                    List<PhoneData> phoneDataList = new ArrayList<>();
                    // The phone goes back into the group list and the e-mail below into the
                    // address list, matching where replaceForParent read them, with Long.MIN_VALUE
                    // ids because no source row exists.
                    phoneDataList.add(new PhoneData(Long.MIN_VALUE, data.phoneNum, 0, data.phoneLabel));
                    contactListData.setGroupList(phoneDataList);
                }

                if (!StringUtility.isEmpty(data.addressNum)) {
                    List<EmailData> emailDataList = new ArrayList<>();
                    emailDataList.add(new EmailData(Long.MIN_VALUE, data.addressNum, 0, data.addressLabel));
                    contactListData.setAddressList(emailDataList);
                }
                contactList.add(contactListData);
            }
        } else {
            // loadByParentId never returns null, so this read-error toast only shows when a caller
            // passes null directly; an empty list is still returned.
            Toast.makeText(context, context.getString(R.string.mesDatabaseReadError), Toast.LENGTH_SHORT).show();
        }
        return contactList;
    }
}
