/*
 * Always returns the string "outgoing" whenever invoked as a () -> String.
 */
package com.brimevik.qcontact.view.main

internal object OutgoingTabSupplier : () -> String {
    override fun invoke(): String = "outgoing"
}
