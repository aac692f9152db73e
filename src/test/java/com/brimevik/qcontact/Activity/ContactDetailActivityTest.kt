package com.brimevik.qcontact.Activity

import android.app.Activity
import android.content.ContentValues
import android.provider.CallLog
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.widget.ListView
import calllog.CallLogAndContactRepositoryTest.TestCallLogProvider
import com.brimevik.qcontact.Base.Global
import com.brimevik.qcontact.Data.ContactCommonData.ContactItemInterface
import com.brimevik.qcontact.Utility.IntentUtility
import com.brimevik.qcontact.ui.Fragment.ContactDetailFragment
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModelTest.TestDataProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactDetailActivityTest {

    @Test
    fun theDetailPageListsTheContactsNumbersAndAddresses() {
        Robolectric.setupContentProvider(TestCallLogProvider::class.java, CallLog.AUTHORITY)
        Robolectric.setupContentProvider(TestDataProvider::class.java, ContactsContract.AUTHORITY).apply {
            fun row(mime: String, vararg data: Pair<String, Any>) = row(4, "Suzuki", mime, *data)
            row(StructuredName.CONTENT_ITEM_TYPE, "data3" to "Suzuki")
            row(Phone.CONTENT_ITEM_TYPE, "data1" to "03-4444", "data2" to Phone.TYPE_HOME)
            row(Email.CONTENT_ITEM_TYPE, "data1" to "suzuki@mail.example", "data2" to Email.TYPE_WORK)
            db.insert("raw_contacts", null, ContentValues().apply { put("_id", 4); put("contact_id", 4); put("account_name", "home"); put("account_type", "com.google") })
        }
        val list = Robolectric.setupActivity(Activity::class.java)
        IntentUtility.openContactDetail(list, 4, "key4", Global.SelectRunMode.Normal)
        val activity = Robolectric.buildActivity(ContactDetailActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent).setup().get()

        val detail = activity.supportFragmentManager.fragments.filterIsInstance<ContactDetailFragment>().single().view as ListView
        assertEquals(listOf("03-4444", "suzuki@mail.example"),
            (0 until detail.adapter.count).map { (detail.adapter.getItem(it) as ContactItemInterface).getDisplayValue(activity) })
    }
}
