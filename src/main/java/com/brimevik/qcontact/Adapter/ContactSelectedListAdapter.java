/*
 * Feeds a ListView with contact rows mixed with section headers, and narrows them by a search
 * string. A row whose lookup key is "Header" uses the header layout, with its data-set name as
 * title. Any other row shows a name, a reading line and, if enabled, a photo, frame and star.
 * filter searches the constructor's snapshot, rewrites the shown list in place and calls
 * notifyDataSetChanged so that getCount and getView see the new rows.
 */
package com.brimevik.qcontact.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Data.ContactCommonData.PhoneData;
import com.brimevik.qcontact.Data.ContactListData;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.PreferenceUtility;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactSelectedListAdapter extends BaseAdapter {

    /**
     * The caller's own list of shown rows; filter clears and refills it, so the caller sees each
     * change.
     */
    private List contacts;
    /**
     * Copy of the rows given to the constructor. Every filter call searches this copy, so a
     * narrower search never loses rows that a wider one needs.
     */
    private List allContacts;
    protected LayoutInflater inflater;
    private Context context;
    private boolean showImages;
    private int coverImageResource, starImageResource;
    private Bitmap defaultBitmap;
    ContactSelectedListAdapter$ViewHolder viewHolder;
    ContactSelectedListAdapter$ViewHolderHeader headerViewHolder;

    public ContactSelectedListAdapter(Context context, List data) {
        this.contacts = data;
        this.allContacts = new ArrayList();
        this.allContacts.addAll(data);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.showImages = PreferenceUtility.getPreferenceBoolean(context, context.getString(R.string.keyPrefContactImageDisplay), true);
        coverImageResource = ScreenThemeUtility.getContactCoverFrame(this.context);
        starImageResource = ScreenThemeUtility.getContactStarIcon(this.context);
        defaultBitmap = ScreenThemeUtility.getDefaultContactPhoto(this.context);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a header and 1 a contact. With getViewTypeCount returning 2, the list only
        // hands back a convertView of the same type, so the tag casts in getView match the row.
        return StringUtility.isEqual("Header", getContact(position).getLookupKey()) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets a new holder stored as its tag; a recycled row keeps
        // its holder and is rebound below.
        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                convertView = inflater.inflate(R.layout.list_item_header, null);
                headerViewHolder = new ContactSelectedListAdapter$ViewHolderHeader(this, convertView);
                convertView.setTag(headerViewHolder);
            } else {
                convertView = inflater.inflate(R.layout.contact_selected_list_item, null);
                viewHolder = new ContactSelectedListAdapter$ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
        }

        if (StringUtility.isEqual("Header", getContact(position).getLookupKey())) {
            ((ContactSelectedListAdapter$ViewHolderHeader) convertView.getTag()).titleText.setText(getContact(position).getDataSetName());
            ((ContactSelectedListAdapter$ViewHolderHeader) convertView.getTag()).position = position;
        } else {
            // With images off, only the parent of the photo view is set GONE; the bitmaps are left
            // as they were.
            if (showImages) {
                Bitmap bf;
                // Falls back to the theme's default bitmap when the contact has no photo data or
                // that data holds no bitmap.
                if (((ContactListData) contacts.get(position)).getPhoto() != null && ((ContactListData) contacts.get(position)).getPhoto().getPhoto() != null)
                    bf = ((ContactListData) contacts.get(position)).getPhoto().getPhoto();
                else
                    bf = defaultBitmap;

                if (((ContactSelectedListAdapter$ViewHolder) convertView.getTag()).photoImage != null) {
                    ((ContactSelectedListAdapter$ViewHolder) convertView.getTag()).photoImage.setImageBitmap(bf);
                    ((ContactSelectedListAdapter$ViewHolder) convertView.getTag()).coverImage.setImageResource(coverImageResource);
                    // A positive sort order shows the star. Otherwise the drawable is cleared so a
                    // recycled row does not keep a star from an earlier contact.
                    if (((ContactListData) contacts.get(position)).getSortOrder() > 0)
                        ((ContactSelectedListAdapter$ViewHolder) convertView.getTag()).starImage.setImageResource(starImageResource);
                    else
                        ((ContactSelectedListAdapter$ViewHolder) convertView.getTag()).starImage.setImageDrawable(null);
                }
                ((View) ((ContactSelectedListAdapter$ViewHolder) convertView.getTag()).photoImage.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) ((ContactSelectedListAdapter$ViewHolder) convertView.getTag()).photoImage.getParent()).setVisibility(View.GONE);
            }

            ((ContactSelectedListAdapter$ViewHolder) convertView.getTag()).displayNameText.setText(((ContactListData) contacts.get(position)).getDataSetName());
            // The reading line drops a sorted name that repeats the display name. If nothing is
            // left, it uses the alt name unless that also repeats the display name. If a sorted
            // name is kept, the alt is appended unchecked: name "Ann Lee", sorted "lee ann", alt
            // "ann lee" gives "lee ann ann lee".
            String subText = ((ContactListData) contacts.get(position)).getSortedName(this.context);
            if (StringUtility.isEqual(subText, ((ContactListData) contacts.get(position)).getDataSetName()))
                subText = "";
            if (StringUtility.isEmpty(subText)) {
                if (!StringUtility.isEqual(((ContactListData) contacts.get(position)).getSortedNameAlt(this.context), ((ContactListData) contacts.get(position)).getDataSetName()))
                    subText = ((ContactListData) contacts.get(position)).getSortedNameAlt(this.context);
            } else {
                subText += " " + ((ContactListData) contacts.get(position)).getSortedNameAlt(this.context);
            }

            // An empty reading hides the ruby view, so the row shows the name alone.
            if (StringUtility.isEmpty(subText)) {
                ((ContactSelectedListAdapter$ViewHolder) convertView.getTag()).rubyText.setVisibility(View.GONE);
            } else {
                ((ContactSelectedListAdapter$ViewHolder) convertView.getTag()).rubyText.setVisibility(View.VISIBLE);
                ((ContactSelectedListAdapter$ViewHolder) convertView.getTag()).rubyText.setText(subText);
            }
        }

        return convertView;
    }

    // Filters the shown contacts by name, phone number or sort label
    public void filter(String lookup) {
        // Matches are collected first and copied into contacts at the end, so the shown list
        // changes in one step.
        List filterList = new ArrayList();
        if (lookup != null && lookup.length() > 0) {
            String androidSort;
            if (!StringUtility.isSameLocale(Locale.getDefault(), Locale.JAPAN) && !StringUtility.isSameLocale(Locale.getDefault(), Locale.JAPANESE))
                androidSort = StringUtility.normalize(lookup);
            else
                androidSort = StringUtility.normalize(lookup);

            for (ContactListData contact : (List<ContactListData>) allContacts) {
                // Header rows are never kept by a non-empty search; they only come back when the
                // search is cleared. Name matches use startsWith on display, phonetic last and
                // data-set names.
                if (!StringUtility.isEqual("Header", contact.getLookupKey()))
                    if (contact.getDisplayName().startsWith(lookup) ||
                            contact.getPhoneticLastName().startsWith(lookup) ||
                            contact.getDataSetName().startsWith(lookup)) {
                        filterList.add(contact);
                    } else {
                        // The phone and sort-label checks are only reached for contacts with a
                        // non-empty group list, whose entries are read as PhoneData.
                        if (contact.getGroupList() != null && contact.getGroupList().size() > 0) {
                            boolean phoneMatched = false;
                            if (contact.getGroupList() != null) {
                                for (PhoneData phoneData : (List<PhoneData>) contact.getGroupList()) {
                                    // Hyphens are removed from the stored number, and the lookup
                                    // may match anywhere in it: "03-1234" becomes "031234", which
                                    // "312" matches.
                                    if (phoneData.getNumber().replace("-", "").contains(lookup)) {
                                        filterList.add(contact);
                                        phoneMatched = true;
                                        break;
                                    }
                                }
                            }
                            // Sort labels need at least two characters of normalized input. They
                            // match as a prefix of either label or of both joined, and are skipped
                            // when a phone number already added the contact.
                            if (!phoneMatched && androidSort.length() > 1 && (contact.getSortLabel().startsWith(androidSort) ||
                                    contact.getSortLabelAlt().startsWith(androidSort) ||
                                    (contact.getSortLabel() + contact.getSortLabelAlt()).startsWith(androidSort))) {
                                filterList.add(contact);
                            }
                        }
                    }
            }
        } else {
            // An empty or null lookup restores every row, headers included.
            filterList.addAll(allContacts);
        }


        this.contacts.clear();
        this.contacts.addAll(filterList);
        notifyDataSetChanged();
    }

    public List getContacts() {
        return contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getContact(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The cast is unchecked, so contacts must hold only ContactListData; an out-of-range position
     * throws from List.get.
     */
    public ContactListData getContact(int position) {
        return (ContactListData) contacts.get(position);
    }
}
