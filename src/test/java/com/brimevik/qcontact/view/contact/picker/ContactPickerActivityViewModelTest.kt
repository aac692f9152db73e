package com.brimevik.qcontact.view.contact.picker

import android.app.Activity
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import com.brimevik.qcontact.CustomApplication
import com.brimevik.qcontact.idleMainLooperUntil
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactPickerActivityViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as CustomApplication

    @Test
    fun theContactsWithAnAddressAreOfferedAndThePickedAddressIsReturned() {
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY).apply {
            row(1, "Tanaka", StructuredName.CONTENT_ITEM_TYPE, "data3" to "Tanaka")
            row(1, "Tanaka", Email.CONTENT_ITEM_TYPE, "data1" to "ken@home.example", "is_primary" to 0)
            row(1, "Tanaka", Email.CONTENT_ITEM_TYPE, "data1" to "ken@work.example", "is_primary" to 1)
            row(2, "Abe", StructuredName.CONTENT_ITEM_TYPE, "data3" to "Abe")
            row(2, "Abe", Email.CONTENT_ITEM_TYPE, "data1" to "yui@mail.example")
            row(3, "Baba", StructuredName.CONTENT_ITEM_TYPE, "data3" to "Baba")
        }
        val model = app.viewModelFactory.create(ContactPickerActivityViewModel::class.java)

        model.fetchEmail(true)
        idleMainLooperUntil { model.state.value.data.contactListData.isNotEmpty() }

        val contacts = model.state.value.data.contactListData
        assertEquals(listOf("Abe" to listOf("yui@mail.example"), "Tanaka" to listOf("ken@work.example")), contacts.map { c -> c.name to c.email.map { it.address } })
        val activity = Robolectric.setupActivity(Activity::class.java)
        model.selectContact(activity, contacts[1].email[0])
        assertEquals("content://com.android.contacts/data/3", shadowOf(activity).resultIntent.dataString)
        assertTrue(activity.isFinishing)
    }
}
