/*
 * A raw contact's row id plus its nullable account details and account image.
 */
package com.brimevik.qcontact.entity.contentProvider

import android.graphics.Bitmap

interface RawContactsInterface {
    var id: Long
    var accountImage: Bitmap?
    var accountType: String?
    var accountName: String?
    var dataSet: String?
}
