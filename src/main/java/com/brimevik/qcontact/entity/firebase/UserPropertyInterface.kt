/*
 * Holds the compile-time key string for the theme user property.
 */
package com.brimevik.qcontact.entity.firebase

interface UserPropertyInterface {
    companion object {
        const val theme = "theme"
    }
}
