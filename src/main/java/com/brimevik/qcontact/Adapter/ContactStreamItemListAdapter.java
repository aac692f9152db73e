/*
 * Lists a contact's stream items, each with its text, time range and matching photos, and wires
 * clicks to the two listener classes. The adapter shares streamItems and context with those
 * listeners. getView writes the row position into the holder so the item listener can find the
 * right entry.
 */
package com.brimevik.qcontact.Adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Data.StreamItemData;
import com.brimevik.qcontact.Data.StreamItemPhotoData;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.DateUtility;
import com.brimevik.qcontact.Utility.ImageUtility;

import java.util.List;

@TargetApi(15)
public class ContactStreamItemListAdapter extends BaseAdapter {

    protected LayoutInflater inflater;
    /**
     * Package-private so the click listeners can read it.
     */
    List streamItems;
    private List photos;
    ContactStreamItemListAdapter$ViewHolder viewHolder;
    Context context;

    public ContactStreamItemListAdapter(Context context, List streamItems, List photos) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.streamItems = streamItems;
        this.photos = photos;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_detail_streamitem_list_view_item, null);
            viewHolder = new ContactStreamItemListAdapter$ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        ((ContactStreamItemListAdapter$ViewHolder) convertView.getTag()).position = position;

        if (streamItems.size() > position) {
            (((ContactStreamItemListAdapter$ViewHolder) convertView.getTag()).photoLayout).removeAllViews();
            for (StreamItemPhotoData photo : (List<StreamItemPhotoData>) photos) {
                // Every photo is scanned on each bind. A photo belongs to the row when its stream
                // item id equals the item's raw contact id, the same id the item listener puts in
                // its URI.
                if (((StreamItemData) streamItems.get(position)).getRawContactId() == photo.getStreamItemId()) {
                    ImageView imageview = new ImageView(context);
                    // Each photo gets a 100 dp square view, converted to pixels for the screen.
                    imageview.setLayoutParams(new ViewGroup.LayoutParams(ImageUtility.dpToPx(context, 100), ImageUtility.dpToPx(context, 100)));
                    imageview.setImageBitmap(photo.getPhoto());
                    // The tag carries the photo data that the photo listener reads.
                    imageview.setTag(photo);
                    imageview.setOnClickListener(new ContactStreamItemListAdapter$onPhotoClickListener(this));
                    (((ContactStreamItemListAdapter$ViewHolder) convertView.getTag()).photoLayout).addView(imageview);
                }
            }

            (((ContactStreamItemListAdapter$ViewHolder) convertView.getTag()).text).setText(Html.fromHtml(StringUtility.toSafeString(((StreamItemData) streamItems.get(position)).getText())));
            (((ContactStreamItemListAdapter$ViewHolder) convertView.getTag()).timeStamp).setText(DateUtility.formatDateRange(context, ((StreamItemData) streamItems.get(position)).getTimeStamp()));
            // The row itself is clickable; its tag is the holder from which the item listener
            // reads the position.
            convertView.setOnClickListener(new ContactStreamItemListAdapter$onItemClickListener(this));
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return streamItems.size();
    }

    @Override
    public Object getItem(int position) {
        return streamItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
