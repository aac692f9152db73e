/*
 * Holds one postal address and builds two strings once, in the constructor, from the individual
 * parts. joinAddress adds the parts in the order PO box, neighborhood, city, region, street. The
 * result at that point is stored as streetAddress. Postcode and country are then appended to make
 * value1, which getFormattedAddress and getDisplayValue return. The label comes from the
 * platform's StructuredPostal type label and the icon from the skin. Nothing recomputes these
 * strings, so later changes to the part fields are not reflected.
 */
package com.brimevik.qcontact.Data.ContactCommonData;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.R;

public class StructuredPostalData extends ContactItemBaseData implements
        ContactItemInterface {
    private String street;
    private String country;
    private String postcode;
    private String region;
    private String city;
    private String neighborhood;
    private String poBox;
    // Address without postcode and country
    private String streetAddress;

    public String getFormattedAddress() {
        return value1;
    }

    public StructuredPostalData(long id, String v, int t, String l, String street,
                                String country, String postcode, String region, String city,
                                String neighborhood, String poBox) {
        this.id = id;
        this.type = t;
        this.customLabel = l;
        this.street = street;
        this.country = country;
        this.postcode = postcode;
        this.region = region;
        this.city = city;
        this.neighborhood = neighborhood;
        this.poBox = poBox;
        this.mimeType = "vnd.android.cursor.item/postal-address_v2";
        // Example: poBox empty, city "Springfield", street "12 Main St", postcode "12345", others
        // empty gives streetAddress "Springfield 12 Main St" and value1 "Springfield 12 Main St
        // 12345". Empty parts add no extra spaces.
        this.value1 = this.joinAddress("", this.poBox);
        this.value1 = this.joinAddress(this.value1, this.neighborhood);
        this.value1 = this.joinAddress(this.value1, this.city);
        this.value1 = this.joinAddress(this.value1, this.region);
        this.value1 = this.joinAddress(this.value1, this.street);
        // This snapshot must be taken before postcode and country are joined, or streetAddress
        // would include them.
        this.streetAddress = this.value1;
        this.value1 = this.joinAddress(this.value1, this.postcode);
        this.value1 = this.joinAddress(this.value1, this.country);
        // Both this flag and mimeType are set only by this constructor, not by the no-argument
        // one.
        this.moreOverflow = true;
    }

    public StructuredPostalData() {

    }

    @Override
    public String getDisplayValue(Context context) {
        return this.getFormattedAddress();
    }

    @Override
    public String getLabel(Context context) {
        // The platform helper maps the type to a localized label and uses customLabel when the
        // type is custom.
        return StringUtility.toSafeString(ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(
                context.getResources(), this.type,
                this.customLabel));
    }

    @Override
    public Drawable getIcon(Context context) {
        return Skin.getSkinDrawable(context, "IC_POSTAL");
    }

    // Appends a part separated by a space, skipping empty parts
    private String joinAddress(String st, String add) {
        String rtnStr = st;
        // When nothing has been built yet, the part becomes the whole result, so no leading space
        // appears.
        if (StringUtility.isEmpty(st)) {
            rtnStr = StringUtility.toSafeString(add);
        } else {
            // An empty part leaves the accumulated string unchanged.
            if (!StringUtility.isEmpty(add)) {
                rtnStr = st + " "
                        + StringUtility.toSafeString(add);
            }
        }
        return rtnStr;
    }

    public String getStreetAddress() {
        // Returns null for a default-built instance, because only the full constructor sets it.
        return streetAddress;
    }

    public static ContactItemBaseData createDefault(Context context) {
        StructuredPostalData data = new StructuredPostalData();
        // Placeholder item: id -1 and a localized text as value1, with every address part left
        // null.
        data.setId(-1);
        data.setValue1(context.getString(R.string.DetailItemLocation));
        return data;
    }
}
