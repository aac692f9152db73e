package com.brimevik.qcontact.view.contact.mushroom

import android.app.Activity
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import com.brimevik.qcontact.CustomApplication
import com.brimevik.qcontact.idleMainLooperUntil
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContactMushroomSelectListActivityViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as CustomApplication

    @Test
    fun aContactsTextsAreOfferedUnderItsNameAndTheChosenOnesJoined() {
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY).apply {
            fun row(mime: String, vararg data: Pair<String, Any>) = row(5, "佐藤 健", mime, *data)
            row(StructuredName.CONTENT_ITEM_TYPE, "data9" to "さとう", "data7" to "けん")
            row(Phone.CONTENT_ITEM_TYPE, "data1" to "090-1234", "data2" to Phone.TYPE_MOBILE)
            row(Email.CONTENT_ITEM_TYPE, "data1" to "ken@mail.example")
            row(Organization.CONTENT_ITEM_TYPE, "data1" to "Acme", "data4" to "Engineer")
            row(Note.CONTENT_ITEM_TYPE, "data1" to "met at school")
        }
        val model = app.viewModelFactory.create(ContactMushroomSelectListActivityViewModel::class.java)

        model.showPickerDialog(app, 5)
        idleMainLooperUntil { !model.state.value.isLoading }

        val dialog = model.state.value.data.pickerDialogState
        assertEquals("佐藤 健", dialog.title)
        assertEquals(listOf("佐藤 健", "さとう けん", "090-1234", "ken@mail.example", "met at school", "Acme Engineer"), dialog.items.map { it.text })
        assertEquals("090-1234,ken@mail.example", model.joinSelectedItems(Robolectric.setupActivity(Activity::class.java), listOf("090-1234", "ken@mail.example")))

        model.hideSelectedDialog()
        model.showPickerDialog(app, 99)
        idleMainLooperUntil { !model.state.value.isLoading }
        assertEquals("data empty", model.state.value.error)
        assertFalse(model.state.value.data.showSelectedDialog)
    }
}
