/*
 * Shape of an account record: id, type, name, optional bitmap and enabled flag.
 */
package com.brimevik.qcontact.entity.db

import android.graphics.Bitmap

interface AccountInterface {
    var id              : Long
    var type            : String?
    var name            : String?
    var resource        : Bitmap?

    var enable          : Boolean
}
