/*
 * Shows a list of AddressData items in which some entries are headers and the rest are addresses,
 * each kind with its own layout and holder. getItemViewType and getViewTypeCount let the list
 * recycle a row only into a row of the same kind, which getView relies on when it casts the tag.
 * Address rows follow the ViewMode fixed in the constructor: Checked shows a selection check, Edit
 * a delete button, and TypeChecked the To, Cc and Bcc boxes. The click listeners find their item
 * by the position in each view's tag and write into the shared addresses list.
 */
package com.brimevik.qcontact.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brimevik.qcontact.Data.AddressData;
import com.brimevik.qcontact.R;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {

    /**
     * Shared with the click listeners, which change its items directly; the delete listener also
     * removes entries from it.
     */
    List addresses;
    private AddressListAdapter$ViewMode viewMode;
    protected LayoutInflater inflater;

    /**
     * These fields keep only the most recently created holders; getView reads each row's holder
     * back from its view tag.
     */
    AddressListAdapter$ViewHolder viewHolder;
    AddressListAdapter$ViewHolderHeader headerViewHolder;

    /**
     * View types must lie in 0 to getViewTypeCount() - 1, because the list uses them as indexes.
     */
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_ADDRESS = 1;

    public Object getItem(int position) {

        return getAddress(position);
    }

    /**
     * Returns the same list the adapter displays, so callers see the edits made by the check and
     * delete listeners.
     */
    public List getAddresses() {
        return addresses;
    }

    public AddressListAdapter(Context context, AddressListAdapter$ViewMode viewmod, List data) {
        addresses = data;
        viewMode = viewmod;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        if (getAddress(position).isHeader()) {
            return TYPE_HEADER;
        } else {
            return TYPE_ADDRESS;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The delete listener calls this after shortening the list, so the list view asks again for
     * the count and the rows.
     */
    final void refresh() {

        notifyDataSetChanged();
    }

    public int getCount() {
        return addresses.size();
    }

    /**
     * Every item reports id 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The cast of a recycled convertView's tag relies on the list passing back only a view of the
     * same type.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        int viewType = getItemViewType(position);

        if (viewType == TYPE_HEADER) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_header, null);
                headerViewHolder = new AddressListAdapter$ViewHolderHeader(this, convertView);
                convertView.setTag(headerViewHolder);
            }
        }
        else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.address_list_item, null);
                viewHolder = new AddressListAdapter$ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
        }


        if (getAddress(position).isHeader()) {
            ((AddressListAdapter$ViewHolderHeader) convertView.getTag()).titleView
                    .setText(getAddress(position)
                            .getTitle());
            ((AddressListAdapter$ViewHolderHeader) convertView.getTag()).position = position;

        }
        else {
            ((AddressListAdapter$ViewHolder) convertView.getTag()).detailView.setVisibility(View.VISIBLE);
            // Each mode hides the controls it doesn't use, and nothing here shows them again, so
            // rows keep the controls chosen by the constructor's mode. Tags and new listeners are
            // set on every bind so that a recycled row reports its current position. In Checked
            // mode the check is made non-focusable so that the row itself can still receive list
            // item clicks. Hiding the parent of To, Cc and Bcc removes each box together with its
            // container.
            if (viewMode == AddressListAdapter$ViewMode.Checked) {
                ((AddressListAdapter$ViewHolder) convertView.getTag()).checkBox
                        .setTag(position);
                ((AddressListAdapter$ViewHolder) convertView.getTag()).checkBox
                        .setOnClickListener(new AddressListAdapter$setOnCheckedClickListener(this));
                ((AddressListAdapter$ViewHolder) convertView.getTag()).checkBox.setFocusable(false);
                ((AddressListAdapter$ViewHolder) convertView.getTag()).deleteButton.setVisibility(View.GONE);
                ((View) ((AddressListAdapter$ViewHolder) convertView.getTag()).checkTo.getParent()).setVisibility(View.GONE);
                ((View) ((AddressListAdapter$ViewHolder) convertView.getTag()).checkCc.getParent()).setVisibility(View.GONE);
                ((View) ((AddressListAdapter$ViewHolder) convertView.getTag()).checkBcc.getParent()).setVisibility(View.GONE);
            } else if (viewMode == AddressListAdapter$ViewMode.Edit) {
                ((AddressListAdapter$ViewHolder) convertView.getTag()).checkBox.setVisibility(View.GONE);

                ((View) ((AddressListAdapter$ViewHolder) convertView.getTag()).checkTo.getParent()).setVisibility(View.GONE);
                ((View) ((AddressListAdapter$ViewHolder) convertView.getTag()).checkCc.getParent()).setVisibility(View.GONE);
                ((View) ((AddressListAdapter$ViewHolder) convertView.getTag()).checkBcc.getParent()).setVisibility(View.GONE);

                ((AddressListAdapter$ViewHolder) convertView.getTag()).deleteButton.setTag(position);
                ((AddressListAdapter$ViewHolder) convertView.getTag()).deleteButton
                        .setOnClickListener(new AddressListAdapter$setOnDeleteButtonClickListener(this));
            } else if (viewMode == AddressListAdapter$ViewMode.TypeChecked) {

                ((AddressListAdapter$ViewHolder) convertView.getTag()).checkBox.setVisibility(View.GONE);
                ((AddressListAdapter$ViewHolder) convertView.getTag()).deleteButton.setVisibility(View.GONE);
                ((AddressListAdapter$ViewHolder) convertView.getTag()).checkTo.setTag(position);
                ((AddressListAdapter$ViewHolder) convertView.getTag()).checkCc.setTag(position);
                ((AddressListAdapter$ViewHolder) convertView.getTag()).checkBcc.setTag(position);

                ((AddressListAdapter$ViewHolder) convertView.getTag()).checkTo
                        .setOnClickListener(new AddressListAdapter$setOnCheckedClickListener(this));
                ((AddressListAdapter$ViewHolder) convertView.getTag()).checkCc
                        .setOnClickListener(new AddressListAdapter$setOnCheckedClickListener(this));
                ((AddressListAdapter$ViewHolder) convertView.getTag()).checkBcc
                        .setOnClickListener(new AddressListAdapter$setOnCheckedClickListener(this));

                ((AddressListAdapter$ViewHolder) convertView.getTag()).checkTo
                        .setChecked(((AddressData) addresses.get(position)).isTo());
                ((AddressListAdapter$ViewHolder) convertView.getTag()).checkCc
                        .setChecked(((AddressData) addresses.get(position)).isCc());
                ((AddressListAdapter$ViewHolder) convertView.getTag()).checkBcc
                        .setChecked(((AddressData) addresses.get(position)).isBcc());

            }

            ((AddressListAdapter$ViewHolder) convertView.getTag()).nameView
                    .setText(((AddressData) addresses.get(position)).getTitle());

            ((AddressListAdapter$ViewHolder) convertView.getTag()).addressView
                    .setText(((AddressData) addresses.get(position)).getAddress());

            ((AddressListAdapter$ViewHolder) convertView.getTag()).checkBox
                    .setChecked(((AddressData) addresses.get(position))
                            .isChecked());
        }


        // Header rows reach this point with only their title and position set.
        return convertView;

    }

    /**
     * The cast is unchecked, so every element of addresses must be an AddressData; a position
     * outside 0 to getCount() - 1 throws IndexOutOfBoundsException from the list.
     */
    public AddressData getAddress(int position) {
        return (AddressData) addresses.get(position);
    }
}
