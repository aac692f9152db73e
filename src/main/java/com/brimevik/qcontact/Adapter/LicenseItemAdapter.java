/*
 * Shows license products in a list, each row with a title, summary, buy button and colour
 * selector, and adjusts each row to the item's product id and the purchase Inventory. getView
 * inflates license_listitem only for a new row and attaches one buy listener there. On every call
 * it tags both buttons with the position and resets visibility and text. Header items hide the
 * buttons and summary. Items whose id starts with extend hide the colour selector and show a buy
 * button unless the product is already owned. Buy clicks reach the DataClickListener given at
 * construction.
 */
package com.brimevik.qcontact.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brimevik.inAppBillingLibv3.Inventory;
import com.brimevik.brimevikLibv4.Listener.DataClickListener;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Data.LicenseItem;
import com.brimevik.qcontact.R;

import java.util.List;

public class LicenseItemAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    private List items;
    private Inventory inventory;
    Context context;
    DataClickListener listener;

    /**
     * getView reads each row's holder from its view tag, so this field only matters while a new
     * row is being set up.
     */
    LicenseItemAdapter$ViewHolder holder;

    public LicenseItemAdapter(Context context, List items, Inventory inventory, DataClickListener listener){
        this.items = items;
        this.inventory = inventory;
        this.listener = listener;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = inflater.inflate(R.layout.license_listitem, null);
            holder = new LicenseItemAdapter$ViewHolder(convertView);
            // One listener per inflated row is enough because it reads the position from the
            // button tag when clicked.
            holder.buyButton.setOnClickListener(new LicenseItemAdapter$onBuyButtonClickListener(this));
            convertView.setTag(holder);
        }
        // recycled rows must point at the current position
        ((LicenseItemAdapter$ViewHolder)convertView.getTag()).buyButton.setTag(position);
        ((LicenseItemAdapter$ViewHolder)convertView.getTag()).colorButton.setTag(position);
        // Product ids LicenseHeaderExtend and LicenseHeaderSkin mark section headers.
        if (StringUtility.isEqual(((LicenseItem)items.get(position)).getProductId(), "LicenseHeaderExtend") || StringUtility.isEqual(((LicenseItem)items.get(position)).getProductId(), "LicenseHeaderSkin")) {
            ((LicenseItemAdapter$ViewHolder)convertView.getTag()).buyButton.setVisibility(View.GONE);
            ((LicenseItemAdapter$ViewHolder)convertView.getTag()).colorButton.setVisibility(View.GONE);
            ((LicenseItemAdapter$ViewHolder)convertView.getTag()).summaryView.setVisibility(View.GONE);
        }
        else {
            ((LicenseItemAdapter$ViewHolder)convertView.getTag()).buyButton.setVisibility(View.VISIBLE);
            ((LicenseItemAdapter$ViewHolder)convertView.getTag()).colorButton.setVisibility(View.VISIBLE);
            ((LicenseItemAdapter$ViewHolder)convertView.getTag()).summaryView.setVisibility(View.VISIBLE);

            ((LicenseItemAdapter$ViewHolder)convertView.getTag()).titleView.setText(((LicenseItem) items.get(position)).getTitle());
            ((LicenseItemAdapter$ViewHolder)convertView.getTag()).summaryView.setText(((LicenseItem) items.get(position)).getDescription());
            // Visibility has just been reset to VISIBLE, so a recycled row that was hidden as a
            // header or owned product starts fresh. The buy text is set here because the click
            // listener acts only when the button shows exactly that string.
            if (((LicenseItem) items.get(position)).getProductId().startsWith("extend")) {
                ((LicenseItemAdapter$ViewHolder) convertView.getTag()).colorButton.setVisibility(View.GONE);
                ((LicenseItemAdapter$ViewHolder)convertView.getTag()).buyButton.setText(context.getString(R.string.btnBuy));
                // An owned product hides its buy button and replaces the description with the
                // licensed text; for example, with extend002 in the inventory its row shows
                // licensed and no button.
                if (inventory.hasPurchase(((LicenseItem) items.get(position)).getProductId())) {
                    ((LicenseItemAdapter$ViewHolder)convertView.getTag()).buyButton.setVisibility(View.GONE);
                    ((LicenseItemAdapter$ViewHolder) convertView.getTag()).summaryView.setText(context.getString(R.string.licensed));
                }
                // extend002 and extend003 also count as licensed once extend001 is owned.
                if (StringUtility.isEqual(((LicenseItem) items.get(position)).getProductId(), "extend002") || StringUtility.isEqual(((LicenseItem) items.get(position)).getProductId(), "extend003")) {
                    if (inventory.hasPurchase("extend001")){
                        ((LicenseItemAdapter$ViewHolder)convertView.getTag()).buyButton.setVisibility(View.GONE);
                        ((LicenseItemAdapter$ViewHolder) convertView.getTag()).summaryView.setText(context.getString(R.string.licensed));
                    }
                }
            } else if (((LicenseItem) items.get(position)).getProductId().startsWith("skin")) {

            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the same item as getLicenseItem, typed as Object.
        return getLicenseItem(arg0);
    }
    public LicenseItem getLicenseItem(int arg0) {
        return (LicenseItem) items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // All rows report id 0.
        return 0;
    }
}
