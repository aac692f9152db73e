/*
 * Wraps a nullable bitmap; empty records only whether the constructor received null.
 */
package com.brimevik.qcontact.entity.nonnull

import android.graphics.Bitmap

class NonNullBitmap (var bitmap: Bitmap? = null) {
    var empty: Boolean = true

    init {
        empty = bitmap == null
    }
}
