/*
 * Turns a list of ContactListData into list rows whose layout depends on the display mode:
 * single-line rows with section headers (1), double-line rows (2) or tiles (3). The constructors
 * read theme images, skin icons and display preferences once. getView inflates a layout only when
 * no recycled view is given, keeps the row's views in a holder stored in the view tag, and rebinds
 * name, photo, star, sub text and quick buttons on every call. The call, SMS and e-mail buttons
 * carry a KeyMap, a number or an address in their tag, and the small click listener classes pass
 * those tags to the QuickCallClickListener. filterContacts refills dataList in place from
 * allContacts and notifies the list.
 */
package com.brimevik.qcontact.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Base.Global;
import com.brimevik.qcontact.Data.ContactCommonData.EmailData;
import com.brimevik.qcontact.Data.ContactCommonData.PhoneData;
import com.brimevik.qcontact.Data.ContactListData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.Listener.QuickCallClickListener;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ImageUtility;
import com.brimevik.qcontact.Utility.PreferenceUtility;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;
import com.brimevik.qcontact.Utility.TextUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactListAdapter extends BaseAdapter {

    /**
     * Rows currently shown; getCount, getItem and getView read it. filterContacts clears and
     * refills this same list object, so the list the caller passed in is changed too.
     */
    private List dataList;
    /**
     * Full list searched by filterContacts; only the four-argument constructor sets it, and the
     * other constructor leaves it null.
     */
    private List allContacts;
    protected LayoutInflater inflater = null;
    private Global.SelectRunMode runMode;
    /**
     * Name and number color for GroupWidget rows; it stays 0 until setTextColor is called.
     */
    private int textColor;
    private Context context;
    /**
     * 1 means single-line rows with headers, 2 double-line rows and 3 tiles; getView handles only
     * these three values.
     */
    private int displayMode = 0;
    private Bitmap defaultBitmap = null;
    /**
     * The button and sub-text flags come from loadPreferences and may be overridden by a
     * constructor; getView applies them after binding each row's data.
     */
    private boolean showCallButton;
    private boolean showSmsButton;
    private boolean showEmailButton;
    private boolean showContactImage;
    private boolean showSubText;
    /**
     * Drawable resource ids for the photo frame and the favorite star, taken from the current
     * screen theme.
     */
    private int coverResId;
    private int starResId;
    private Drawable callIcon;
    private Drawable smsIcon;
    private Drawable mailIcon;
    QuickCallClickListener clickListener;

    /**
     * These fields hold only the most recently created holders; each row keeps its own holder in
     * its view tag, and getView reads it back from there.
     */
    ViewHolder viewHolder;
    ViewHolderHeader headerHolder;

    /**
     * Creates the adapter for the list to show, its display mode and the run mode.
     * @param context
     * @param list
     * @param displayMode
     * @param runMode
     */
    public ContactListAdapter(Context context, List<ContactListData> list, int displayMode, Global.SelectRunMode runMode, QuickCallClickListener listener) {

        dataList = list;
        this.clickListener = listener;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Must run before the checks below. It sets the button and sub-text flags from
        // preferences, and the dialer checks then overwrite them; in the other order the overrides
        // would be lost.
        loadPreferences();

        // In Dialer mode, a dialer list display value of 1 forces the sub text on and hides all
        // three quick buttons, whatever their own preferences say.
        String flg = PreferenceUtility.getPreference(context, context.getString(R.string.keyPrefDialerListDisplay), "0");
        int dispMode = NumberUtility.toInt(flg);
        if (runMode == Global.SelectRunMode.Dialer && dispMode == 1) {
            showSubText = true;
        }
        if (runMode == Global.SelectRunMode.Normal || runMode == Global.SelectRunMode.GroupWidget) {

        }
        else if (runMode == Global.SelectRunMode.Dialer && dispMode == 1) {
            showCallButton = false;
            showSmsButton = false;
            showEmailButton = false;
        }
        this.displayMode = displayMode;
        this.runMode = runMode;

    }

    /**
     * Creates a filterable adapter for the dialer, showing single-line rows.
     * @param context
     * @param list
     * @param allContacts
     */
    public ContactListAdapter(Context context, List<ContactListData> list, List<ContactListData> allContacts, QuickCallClickListener listener) {
        dataList = list;
        this.allContacts = allContacts;
        this.clickListener = listener;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        loadPreferences();

        String flg = PreferenceUtility.getPreference(context, context.getString(R.string.keyPrefDialerListDisplay), "0");
        int dispMode = NumberUtility.toInt(flg);
        // Sub text is always on here, while the quick buttons are hidden only when the dialer
        // display value is 1. The rows are then fixed to single-line Dialer mode.
        showSubText = true;
        if (dispMode == 1) {
            showCallButton = false;
            showSmsButton = false;
            showEmailButton = false;
        }
        this.displayMode = 1;
        this.runMode = Global.SelectRunMode.Dialer;
    }

    /**
     * Loads the theme images, skin icons and the display settings.
     */
    private void loadPreferences() {

        coverResId = ScreenThemeUtility.getContactCoverFrame(context);
        starResId = ScreenThemeUtility.getContactStarIcon(context);
        defaultBitmap = ScreenThemeUtility.getDefaultContactPhoto(context);
        // Skin drawables are looked up by key; getView sets them on the buttons of each newly
        // inflated row.
        callIcon = Skin.getSkinDrawable(context, "IC_CALL");
        smsIcon = Skin.getSkinDrawable(context, "IC_SMS");
        mailIcon = Skin.getSkinDrawable(context, "IC_MAIL");

        // Each quick button, the contact image and the sub text count as shown when their
        // preference is absent.
        showCallButton = PreferenceUtility.getPreferenceBoolean(context, context.getString(R.string.keyPrefQuickButtonCallFlg), true);
        showSmsButton = PreferenceUtility.getPreferenceBoolean(context, context.getString(R.string.keyPrefQuickButtonSmsFlg), true);
        showEmailButton = PreferenceUtility.getPreferenceBoolean(context, context.getString(R.string.keyPrefQuickButtonEmailFlg), true);
        showContactImage = PreferenceUtility.getPreferenceBoolean(context, context.getString(R.string.keyPrefContactImageDisplay), true);
        showSubText = PreferenceUtility.getPreferenceBoolean(context, context.getString(R.string.keyPrefContactListLineSubTextDisp), true);
    }

    /**
     * Sets the text color used in group widget mode.
     * @param context
     * @param customWidgetId
     */
    public void setTextColor(Context context, int customWidgetId){
        // Used only in GroupWidget mode, where getView applies the color to the name and number
        // text on each bind.
        textColor = TextUtility.getWidgetTextColor(context, customWidgetId);
    }

    /**
     * Header rows are type 0, contact rows type 1.
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // With two view types (mode 1), the list reuses a view only for a row of the same type, so
        // header and contact layouts are not mixed.
        int type = 1;
        if (getContactData(position).isHeader()) {
            type = 0;
        }
        return type;
    }

    /**
     * Only the single-line mode has header rows besides contact rows.
     * @return
     */
    @Override
    public int getViewTypeCount() {
        // Must cover every type getItemViewType can return for the data. Modes 2 and 3 report one
        // type, so their lists should hold no header rows.
        int count = 1;
        switch (displayMode) {
        // double-line rows
            case 2:
                break;
        // tile rows
            case 3:
                break;
        // single-line rows with section headers
            case 1:
                count = 2;
                break;
        }
        return count;
    }

    /**
     * Inflates the row layout for the display mode and fills it with the contact's data.
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when the list passes no recycled view; otherwise the holder
        // already in the view's tag is reused and only the binding below runs.
        if (convertView == null) {
            switch(displayMode) {
            case 1:
                if(this.getItemViewType(position) == 0) {
                    convertView = this.inflater.inflate(R.layout.list_item_header, null);
                }
                else {
                    convertView = this.inflater.inflate(R.layout.contact_list_item_single, null);
                }
                break;
            case 2:
                convertView = this.inflater.inflate(R.layout.contact_list_item_double, null);
                break;
            case 3:

                convertView = this.inflater.inflate(R.layout.contact_list_item_tile, null);
                break;
            default:
                convertView = null;
            }

            // Header rows get a ViewHolderHeader and contact rows a ViewHolder. Each holder binds
            // its views through ButterKnife, which throws if a required view is missing.
            if (convertView != null) {
                if (getContactData(position).isHeader()) {
                    headerHolder = new ViewHolderHeader(convertView);
                    convertView.setTag(headerHolder);
                } else {
                    viewHolder = new ViewHolder(convertView);
                    // Skin icons are set once per inflated row, since recycled rows keep them;
                    // buttons missing from a layout stay null and are skipped.
                    if (viewHolder.callButton != null) {
                        viewHolder.callButton.setImageDrawable(callIcon);
                    }
                    if (viewHolder.smsButton != null) {
                        viewHolder.smsButton.setImageDrawable(smsIcon);
                    }
                    if (viewHolder.emailButton != null) {
                        viewHolder.emailButton.setImageDrawable(mailIcon);
                    }

                    if (runMode == Global.SelectRunMode.GroupWidget) {
                        if (viewHolder.displayNameText != null) {
                            viewHolder.displayNameText.setTextColor(textColor);
                        }
                        if (viewHolder.numberText != null) {
                            viewHolder.numberText.setTextColor(textColor);
                        }
                    }

                    convertView.setTag(viewHolder);
                }
            }
        }

        // Binding runs for new and recycled views alike, so each branch must reset anything a
        // previous contact may have left in the row.
        if (getContactData(position).isHeader()) {
            ((ViewHolderHeader)convertView.getTag()).titleText.setText(getContactData(position).getDataSetName());
            ((ViewHolderHeader) convertView.getTag()).position = position;
        } else {

            if (showContactImage) {
                // Falls back to the theme's default photo when the contact has no photo object, or
                // when that object holds no bitmap.
                Bitmap photo = defaultBitmap;
                if (((ContactListData) dataList.get(position)).getPhoto() != null) {
                    if (((ContactListData) dataList.get(position)).getPhoto().getPhoto() != null) {
                        photo = ((ContactListData) dataList.get(position)).getPhoto().getPhoto();
                    }
                }

                if (((ViewHolder) convertView.getTag()).photoImage != null) {
                    ((ViewHolder) convertView.getTag()).photoImage.setImageBitmap(photo);
                    ((ViewHolder) convertView.getTag()).coverImage.setImageResource(coverResId);
                    // A sort order above 0 marks a favorite and shows the star. Otherwise the
                    // drawable is cleared, so a recycled row does not keep the previous contact's
                    // star.
                    if (((ContactListData) dataList.get(position)).getSortOrder() > 0) {
                        ((ViewHolder) convertView.getTag()).starImage.setImageResource(starResId);
                    } else {
                        // not a favorite
                        ((ViewHolder) convertView.getTag()).starImage.setImageDrawable(null);
                    }
                }

                ((View) ((ViewHolder) convertView.getTag()).photoImage.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) ((ViewHolder) convertView.getTag()).photoImage.getParent()).setVisibility(View.GONE);
            }

            if (runMode == Global.SelectRunMode.GroupWidget) {
                ((ViewHolder) convertView.getTag()).displayNameText.setTextColor(textColor);
                ((ViewHolder) convertView.getTag()).numberText.setTextColor(textColor);
            }

            // subText stays empty unless the contact has a phone; the e-mail step below uses this
            // to tell whether the sub text line is still free.
            String subText = "";
            ((ViewHolder) convertView.getTag()).displayNameText.setText(((ContactListData) dataList.get(position)).getDataSetName());
            ((ViewHolder) convertView.getTag()).displayNameText.setVisibility(View.VISIBLE);
            // Only the first phone entry is shown and wired up. Its sub text is the platform type
            // label, " : " and the number; for example, label Mobile and number 123 give "Mobile :
            // 123". The call button's tag becomes a KeyMap of display name and number, and the SMS
            // button's tag the bare number.
            if (((ContactListData) dataList.get(position)).getGroupList() != null
                    && ((ContactListData) dataList.get(position)).getGroupList().size() > 0
                    && ((ViewHolder) convertView.getTag()).numberText != null) {
                subText = ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(),
                        ((PhoneData) ((ContactListData) dataList.get(position)).getGroupList().get(0)).getType(),
                        ((PhoneData) ((ContactListData) dataList.get(position)).getGroupList().get(0)).getCustomLabel()).
                        toString() + " : " +
                        ((PhoneData) ((ContactListData) dataList.get(position)).getGroupList().get(0)).getNumber();
                ((ViewHolder) convertView.getTag()).numberText.setText(subText);
                ((ViewHolder) convertView.getTag()).numberText.setVisibility(View.VISIBLE);
                ((ViewHolder) convertView.getTag()).callButton.setVisibility(View.VISIBLE);
                ((ViewHolder) convertView.getTag()).smsButton.setVisibility(View.VISIBLE);
                ((ViewHolder) convertView.getTag()).callButton.setTag(new KeyMap(((ContactListData) dataList.get(position)).getDataSetName(), ((PhoneData) ((ContactListData) dataList.get(position)).getGroupList().get(0)).getNumber()));
                ((ViewHolder) convertView.getTag()).smsButton.setTag(((PhoneData) ((ContactListData) dataList.get(position)).getGroupList().get(0)).getNumber());
            } else {
                // Without a phone, the number text is blanked and the call and SMS buttons are
                // hidden, so a recycled row shows nothing from its last contact.
                if (((ViewHolder) convertView.getTag()).numberText != null) {
                    ((ViewHolder) convertView.getTag()).numberText.setText("");
                }
                if (((ViewHolder) convertView.getTag()).callButton != null) {
                    ((ViewHolder) convertView.getTag()).callButton.setVisibility(View.GONE);
                }
                if (((ViewHolder) convertView.getTag()).smsButton != null) {
                    ((ViewHolder) convertView.getTag()).smsButton.setVisibility(View.GONE);
                }
            }

            // The first e-mail address fills the sub text only when no phone did. The e-mail
            // button's tag is the bare address, which onEmailClickListener reads.
            if (((ContactListData) dataList.get(position)).getAddressList() != null
                    && ((ContactListData) dataList.get(position)).getAddressList().size() > 0
                    && ((ViewHolder) convertView.getTag()).emailButton != null) {
                // without a phone number the sub text shows the first e-mail address
                if (StringUtility.isEmpty(subText)) {
                    ((ViewHolder) convertView.getTag()).numberText.setText(ContactsContract.CommonDataKinds.Email.getTypeLabel(context.getResources(),
                            ((EmailData) ((ContactListData) dataList.get(position)).getAddressList().get(0)).getType(),
                            ((EmailData) ((ContactListData) dataList.get(position)).getAddressList().get(0)).getCustomLabel()).
                            toString() + " : " +
                            ((EmailData) ((ContactListData) dataList.get(position)).getAddressList().get(0)).getAddress());
                }
                ((ViewHolder) convertView.getTag()).numberText.setVisibility(View.VISIBLE);
                ((ViewHolder) convertView.getTag()).emailButton.setVisibility(View.VISIBLE);
                ((ViewHolder) convertView.getTag()).emailButton.setEnabled(true);
                ((ViewHolder) convertView.getTag()).emailButton.setTag(((EmailData) ((ContactListData) dataList.get(position)).getAddressList().get(0)).getAddress());
            } else if (((ViewHolder) convertView.getTag()).emailButton != null) {
                ((ViewHolder) convertView.getTag()).emailButton.setVisibility(View.GONE);
            }

            ((ViewHolder) convertView.getTag()).position = position;

            // Preferences are applied after the data binding, so a hidden preference wins over a
            // button the data made visible. A layout with a call button must also have the SMS and
            // e-mail buttons and the number text, since they are used here without null checks.
            // The buttons are made unfocusable so the row itself can still take focus and item
            // clicks.
            if (((ViewHolder) convertView.getTag()).callButton != null) {
                ((ViewHolder) convertView.getTag()).callButton.setFocusable(false);
                ((ViewHolder) convertView.getTag()).smsButton.setFocusable(false);
                ((ViewHolder) convertView.getTag()).emailButton.setFocusable(false);

                if (!showSubText) {
                    ((ViewHolder) convertView.getTag()).numberText.setVisibility(View.GONE);
                    // In single-line mode, the name view then gets a fixed height from
                    // ImageUtility.dpToPx(context, 50), so it fills the space the sub text left.
                    if (displayMode == 1) {
                        ViewGroup.LayoutParams params = ((ViewHolder) convertView.getTag()).displayNameText.getLayoutParams();
                        params.height = ImageUtility.dpToPx(context, 50);
                        ((ViewHolder) convertView.getTag()).displayNameText.setLayoutParams(params);
                    }
                }
                if (!showCallButton) {
                    ((ViewHolder) convertView.getTag()).callButton.setVisibility(View.GONE);
                }

                if (!showSmsButton) {
                    ((ViewHolder) convertView.getTag()).smsButton.setVisibility(View.GONE);
                }

                if (!showEmailButton) {
                    ((ViewHolder) convertView.getTag()).emailButton.setVisibility(View.GONE);
                }

                ((ViewHolder) convertView.getTag()).callButton.setOnClickListener(new onCallClickListener());
                ((ViewHolder) convertView.getTag()).smsButton.setOnClickListener(new onSmsClickListener());
                ((ViewHolder) convertView.getTag()).emailButton.setOnClickListener(new onEmailClickListener());
            }
        }
        return convertView;
    }

    /**
     * Hands the call button's KeyMap tag (display name and number) to onKeyMapClick; clicks do
     * nothing when no listener was given.
     */
    class onCallClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onKeyMapClick((KeyMap) view.getTag());
            }
        }
    }

    /**
     * Passes the SMS button's number tag to onQuickCallClick.
     */
    class onSmsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onQuickCallClick((String) view.getTag());
            }
        }
    }

    /**
     * Passes the e-mail button's address tag to onQuickCallLongClick.
     */
    class onEmailClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onQuickCallLongClick((String)view.getTag());
            }
        }
    }

    /**
     * Returns the same ContactListData as getContactData.
     */
    @Override
    public Object getItem(int position) {
        return getContactData(position);
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    /**
     * Casts the raw list entry; the position must be within 0 to getCount() - 1, or the list
     * throws.
     */
    public ContactListData getContactData(int position) {
        return (ContactListData) dataList.get(position);
    }

    /**
     * Views of a section header row, bound by ButterKnife.
     */

    public class ViewHolderHeader
    {
        public TextView titleText;

        /**
         * Set to the row's position on every bind.
         */
        int position;
        public ViewHolderHeader(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Views of a contact row, bound by ButterKnife.
     */
    static class ViewHolder {
        /**
         * The injector requires photoImage, coverImage, starImage and displayNameText; the other
         * views may be null when the row layout lacks them.
         */
        public ImageView photoImage;
        public ImageView coverImage;
        public TextView displayNameText;
        public TextView numberText;
        public ImageView starImage;
        public ImageView dividerImage;
        public ImageButton callButton;
        public ImageButton smsButton;
        public ImageButton emailButton;

        int position;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Rebuilds dataList from allContacts for the typed text and refreshes the list; null or empty
     * text restores every contact. This needs allContacts, which only the four-argument
     * constructor sets.
     */
    public void filterContacts(String text) {
        List<ContactListData> filterList = new ArrayList<ContactListData>();

        // with a search text
        if (text != null && text.toString().length() > 0) {

            String searchKey;
            // Both branches build the key of typed keypad digits with toSearchKey.
            if(!StringUtility.isSameLocale(Locale.getDefault(), Locale.JAPAN)&&
                    !StringUtility.isSameLocale(Locale.getDefault(), Locale.JAPANESE)) {
                searchKey = StringUtility.toSearchKey(text.toString());
            } else {
                searchKey = StringUtility.toSearchKey(text.toString());
            }

            // only contacts with phone numbers are searched
            for (ContactListData cl : (List<ContactListData>) allContacts) {

                // search by phone number
                if (cl.getGroupList() != null) {
                    if (cl.getGroupList().size() > 0) {
                        if (cl.getGroupList() != null) {
                            // A contact matches if any of its numbers, with hyphens removed,
                            // contains the raw text. For example, text "12" matches "01-23"
                            // because that number becomes "0123". The first match adds the contact
                            // and ends its number loop.
                            for (Object phone : cl.getGroupList()) {
                                String num = ((PhoneData) phone).getNumber().replace("-", "");
                                if (num.contains(text.toString())) {
                                    filterList.add(cl);
                                    break;
                                }
                            }
                        }

                        // search by the sort labels
                        if (searchKey.length() > 1
                                && (filterList.isEmpty() || filterList.get(filterList.size() - 1) != cl)) {
                            // The label test runs only for keys longer than one character, and
                            // only when the number search did not just add this contact, so no
                            // contact is listed twice. It accepts a key that begins the sort
                            // label, the alternate label, or the two joined.
                            if (cl.getSortLabel().startsWith(searchKey) ||
                                    cl.getSortLabelAlt().startsWith(searchKey) ||
                                    (cl.getSortLabel() + cl.getSortLabelAlt()).startsWith(searchKey)) {
                                filterList.add(cl);
                            }
                        }
                    }
                }
            }
        }
        // without a search text all contacts are shown
        else {
            // With no text every contact is shown, including contacts without phones, which the
            // search above skips.
            filterList.addAll(allContacts);
        }
        // The list is refilled in place rather than replaced, so a list held by the caller sees
        // the new rows; notifyDataSetChanged then makes the list redraw.
        dataList.clear();
        dataList.addAll(filterList);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list object itself, which filterContacts also clears and refills.
     */
    public List getDataList() {
        return dataList;
    }
}
