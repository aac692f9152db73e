/*
 * Checks the search folding: hiragana and half-width katakana with a voiced mark and a small
 * letter compare equal, and full-width Latin becomes lower-case ASCII.
 */
package com.brimevik.qcontact.view.contact.list.viewModel

import com.brimevik.qcontact.CustomApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContactSearchViewModelTest {
    @Test
    fun searchTextIsFoldedAcrossWidthKanaScriptAndSmallKana() {
        val model = (RuntimeEnvironment.getApplication() as CustomApplication).viewModelFactory.create(ContactSearchViewModel::class.java)

        assertEquals(model.normalizeText("かっこう"), model.normalizeText("ｶﾞｯコウ"))
        assertEquals("tanaka", model.normalizeText("ＴＡＮＡＫＡ"))
    }
}
