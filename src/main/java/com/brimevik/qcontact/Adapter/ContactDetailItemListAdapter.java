/*
 * Supplies rows for a contact detail list from a raw List, showing a header layout for items whose
 * isTemporaryId is true and a value-row layout for the rest. getView inflates a layout only when
 * no recycled view is passed in, keeps the holder in the view tag, and rebinds every widget on
 * each call. In MushRoom select mode each value row shows a check box, and a listener writes its
 * changes back to the item's checked flag. In other modes the box is hidden.
 */
package com.brimevik.qcontact.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Base.Global;
import com.brimevik.qcontact.Data.ContactCommonData.ContactItemBaseData;
import com.brimevik.qcontact.Data.ContactCommonData.ContactItemInterface;
import com.brimevik.qcontact.R;

import java.util.List;

public class ContactDetailItemListAdapter extends BaseAdapter {
    /**
     * These point at the holders getView created most recently; each row reads its own holder from
     * its view tag instead.
     */
    ContactDetailItemListAdapter$ViewHolder viewHolder;
    ContactDetailItemListAdapter$ViewHolderHeader viewHolderHeader;
    /**
     * Elements must be ContactItemBaseData and also ContactItemInterface, because getView casts
     * each element to both.
     */
    List items;
    protected LayoutInflater inflater;
    private Global.SelectRunMode selectRunMode;
    private Context context;

    public ContactDetailItemListAdapter(Context context,
                                        List items,
                                        Global.SelectRunMode selectRunMode) {
        this.items = items;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectRunMode = selectRunMode;
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is a header row and type 1 is a value row, so the list only hands back a recycled
        // view inflated with the matching layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        return getItemData(position).isTemporaryId() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its holder in its tag, so a layout is inflated only when
        // convertView is null.
        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                convertView = inflater.inflate(R.layout.list_item_header, null);

                viewHolderHeader = new ContactDetailItemListAdapter$ViewHolderHeader(this, convertView);
                convertView.setTag(viewHolderHeader);

            } else {
                convertView = inflater.inflate(
                        R.layout.contact_detail_list_item_basetype, null);

                viewHolder = new ContactDetailItemListAdapter$ViewHolder(convertView);
                convertView.setTag(viewHolder);

            }
        }

        if (getItemData(position).isTemporaryId()) {
            ((ContactDetailItemListAdapter$ViewHolderHeader) convertView.getTag()).textTitle
                    .setText(getItemData(position).getValue1());
            ((ContactDetailItemListAdapter$ViewHolderHeader) convertView.getTag()).position = position;
        } else {
            // The listener is attached before the tag and setChecked below. Because the tag
            // already holds the new index, the callback that setChecked may fire on a recycled row
            // writes the item's own state back to it, not to the row's previous item.
            if (selectRunMode == Global.SelectRunMode.MushRoom) {
                ((ContactDetailItemListAdapter$ViewHolder) convertView.getTag()).check.setVisibility(View.VISIBLE);
                ((ContactDetailItemListAdapter$ViewHolder) convertView.getTag()).check.setOnCheckedChangeListener(new ContactDetailItemListAdapter$onCheckedChangeListener(this));
            } else
                ((ContactDetailItemListAdapter$ViewHolder) convertView.getTag()).check.setVisibility(View.GONE);

            ((ContactDetailItemListAdapter$ViewHolder) convertView.getTag()).position = position;
            ((ContactDetailItemListAdapter$ViewHolder) convertView.getTag()).check.setTag((((ContactDetailItemListAdapter$ViewHolder) convertView
                    .getTag()).position));
            ((ContactDetailItemListAdapter$ViewHolder) convertView.getTag()).check
                    .setChecked(((ContactItemBaseData) items.get(position))
                            .isChecked());
            ((ContactDetailItemListAdapter$ViewHolder) convertView.getTag()).icon.setImageDrawable(((ContactItemInterface) items.get(position)).getIcon(context));
            ((ContactDetailItemListAdapter$ViewHolder) convertView.getTag()).text1.setText(((ContactItemInterface) items.get(position)).getLabel(context));
            ((ContactDetailItemListAdapter$ViewHolder) convertView.getTag()).text2.setText(((ContactItemInterface) items.get(position)).getDisplayValue(context));

            // An empty label hides the first text line. The else branch makes the line visible
            // again on a recycled row that an earlier item had hidden.
            if (StringUtility.isEmpty(((ContactItemInterface) items.get(position)).getLabel(context)))
                ((ContactDetailItemListAdapter$ViewHolder) convertView.getTag()).text1.setVisibility(View.GONE);
            else
                ((ContactDetailItemListAdapter$ViewHolder) convertView.getTag()).text1.setVisibility(View.VISIBLE);

            ((ContactDetailItemListAdapter$ViewHolder) convertView.getTag()).check.setFocusable(false);

        }

        return convertView;
    }

    public List getItems(){
        return this.items;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    public ContactItemBaseData getItemData(int position) {
        return (ContactItemBaseData) items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemData(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so item ids cannot be used to tell rows apart.
        return 0;
    }
}
