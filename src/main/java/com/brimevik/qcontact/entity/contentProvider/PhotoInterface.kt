/*
 * Pairs a photo bitmap with a display photo number; both are mutable.
 */
package com.brimevik.qcontact.entity.contentProvider

import android.graphics.Bitmap

interface PhotoInterface {
    var displayPhotoNumber: Int
    var photo: Bitmap
}
