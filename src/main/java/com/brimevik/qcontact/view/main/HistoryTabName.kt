package com.brimevik.qcontact.view.main

/** Supplies the history tab name. */
internal object HistoryTabName : Function0<String> {
    /**
     * Always returns this same fixed string; nothing is looked up.
     */
    override fun invoke(): String = "history"
}
