/*
 * Account type, account name and display name of one raw contact plus a photo bitmap. Only the
 * photo has a setter, so the three strings stay fixed after construction.
 */
package com.brimevik.qcontact.Data.ContactCommonData;

import android.graphics.Bitmap;

public class RawContactsData {
    private String accountType;
    private String accountName;
    private String displayName;

    public Bitmap getPhoto() {
        return photo;
    }
    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    /**
     * Stored as passed to the constructor and may be null.
     */
    private Bitmap photo;

    public RawContactsData(String account_type, String account_name, String display_name, Bitmap Photo) {
        accountType = account_type;
        accountName = account_name;
        displayName = display_name;
        photo = Photo;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
