/*
 * Supplies a page count by reading the current size of the tab list state on each call, so it
 * follows list changes.
 */
package com.brimevik.qcontact.view.main

import androidx.compose.runtime.State
import model.Tab

/**
 * how
 * - getter
 * what をやるクラス
 * - ページ数を返す
 * gate:com.brimevik.qcontact.view.main.MainActivity
 * impl:com.brimevik.qcontact.view.main.ContactCountProvider.kt
 */
class ContactCountProvider(
    private val pages: State<List<Tab>>
):()->Int{
    override fun invoke(): Int {
        return pages.value.size
    }
}
