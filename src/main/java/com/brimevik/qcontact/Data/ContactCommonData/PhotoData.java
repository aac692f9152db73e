/*
 * Pairs a photo id with its Bitmap, given either directly or decoded from raw bytes by
 * ImageUtility.toBitmap.
 */
package com.brimevik.qcontact.Data.ContactCommonData;

import android.content.Context;
import android.graphics.Bitmap;

import com.brimevik.qcontact.Utility.ImageUtility;

public class PhotoData{
    private int photoId;
    private Bitmap photo;

    public Bitmap getPhoto() {
        return photo;
    }
    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public PhotoData(int PhotoId, Bitmap Photo) {
        photoId = PhotoId;
        photo = Photo;
    }
    public PhotoData(Context context, int PhotoId, byte[] PhotoData) {
        photoId = PhotoId;
        // Null bytes leave photo null, so getPhoto returns null until setPhoto is called.
        if (PhotoData != null) {
            photo = ImageUtility.toBitmap(context, PhotoData);
        }
    }
}
