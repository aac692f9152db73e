/*
 * Shows contact groups in a ListView, each with a name, an account and an icon. The constructor
 * loads the system accounts and the generic group icon once. getView starts each row on the group
 * icon and swaps in the owning account's image when an account id matches the group's account. It
 * then applies the two visibility settings. getItemId exposes the group's order number.
 */
package com.brimevik.qcontact.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Data.AccountData;
import com.brimevik.qcontact.Data.ContactCommonData.GooglePlusData;
import com.brimevik.qcontact.Data.GroupData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ImageUtility;
import com.brimevik.qcontact.Utility.PreferenceUtility;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {

    private List groups;
    private boolean showAccountImage;
    protected LayoutInflater inflater;
    private Context context;
    private List accounts;
    private boolean showAccountName;
    private Drawable groupIcon;
    GroupListAdapter$ViewHolder viewHolder;

    public GroupListAdapter(Context context, List groups, boolean showAccountName) {
        this.groups = groups;
        this.showAccountName = showAccountName;
        // Read once, defaulting to true; when false, every row hides its icon.
        showAccountImage = PreferenceUtility.getPreferenceBoolean(context, context.getString(R.string.keyPrefAccountImageVisible), true);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        // Loaded once here and reused by every getView call.
        this.accounts = AccountData.getSystemAccounts(this.context, false);
        groupIcon = Skin.getSkinDrawable(context, "IC_GROUP");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_list_item, null);
            viewHolder = new GroupListAdapter$ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        (((GroupListAdapter$ViewHolder) convertView.getTag()).nameText).setText(((GroupData) groups.get(position)).getName());
        (((GroupListAdapter$ViewHolder) convertView.getTag()).accountNameText).setText(((GroupData) groups.get(position)).getAccount());

        ((GroupListAdapter$ViewHolder) convertView.getTag()).groupImage.setImageDrawable(groupIcon);

        // The group icon is set first, so a recycled row does not keep an account image from its
        // last group. The loop stops at the first account whose id equals the group's account.
        for (AccountData account : (List<AccountData>) accounts) {
            if (StringUtility.isEqual(account.getAccountId(), ((GroupData) groups.get(position)).getAccount())) {

                // Google+ profile groups, judged by account type and data set, get the Google+ app
                // icon instead of the account bitmap.
                if (GooglePlusData.isGooglePlusProfile(((GroupData) groups.get(position)).getAccountType(), ((GroupData) groups.get(position)).getDataSet())) {
                    (((GroupListAdapter$ViewHolder) convertView.getTag()).groupImage).setImageDrawable(ImageUtility.getAppIcon(context, "com.google.android.apps.plus"));
                } else {
                    (((GroupListAdapter$ViewHolder) convertView.getTag()).groupImage).setImageBitmap(account.getResource());
                }
                ((GroupListAdapter$ViewHolder) convertView.getTag()).groupImage.setVisibility(View.VISIBLE);
                break;
            }
        }
        // showAccountName is fixed at construction, so every row gets the same choice.
        if (!showAccountName)
            (((GroupListAdapter$ViewHolder) convertView.getTag()).accountNameText).setVisibility(View.GONE);

        // Runs after the matching loop, so this preference overrides the VISIBLE set there.
        if (!showAccountImage)
            (((GroupListAdapter$ViewHolder) convertView.getTag()).groupImage).setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getGroup(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is the group's order number, not its position.
        return ((GroupData) groups.get(i)).getOrderNum();
    }

    /**
     * The cast is unchecked; groups must hold only GroupData.
     */
    public GroupData getGroup(int position) {
        return (GroupData) groups.get(position);
    }
}
