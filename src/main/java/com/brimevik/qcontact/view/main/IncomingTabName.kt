package com.brimevik.qcontact.view.main

/** Supplies the incoming call log tab name. */
internal object IncomingTabName : Function0<String> {
    /**
     * Always returns this same fixed string; nothing is looked up.
     */
    override fun invoke(): String = "incoming"
}
