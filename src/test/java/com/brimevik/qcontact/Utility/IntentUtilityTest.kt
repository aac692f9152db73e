package com.brimevik.qcontact.Utility

import android.app.Activity
import android.content.Intent
import android.preference.PreferenceManager
import android.provider.ContactsContract
import com.brimevik.qcontact.Data.PrefixData
import com.brimevik.qcontact.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntentUtilityTest {
    private val activity = Robolectric.setupActivity(Activity::class.java)
    /**
     * Takes the oldest started intent not yet read, so each helper call is matched with the intent
     * it started.
     */
    private fun next(): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun callsDialTheNumberWithItsPrefixAndCloseTheScreen() {
        // Prefix 9 takes the place of the leading 0 of 0123, giving tel:9123.
        IntentUtility.callWithPrefix(activity, PrefixData(true, "cheap", "9", true, 1), "0123")
        next().let { assertEquals(Intent.ACTION_CALL to "tel:9123", it.action to it.dataString) }
        // The helper also finishes the calling activity.
        assertTrue(activity.isFinishing)

        // commit() writes at once, so callNumber reads the switch as on.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(activity.getString(R.string.keyPrefPrivilegedCall), true).commit()
        IntentUtility.callNumber(activity, "110")
        // With the switch on, the call goes out with the CALL_PRIVILEGED action.
        next().let { assertEquals("android.intent.action.CALL_PRIVILEGED" to "tel:110", it.action to it.dataString) }
    }

    @Test
    fun messagesAndContactEditsCarryTheAddressOrNumber() {
        IntentUtility.sendSms(activity, "0311")
        next().let { assertEquals(Intent.ACTION_SENDTO to "smsto:0311", it.action to it.dataString) }
        IntentUtility.sendMail(activity, "ken@mail.example")
        next().let { assertEquals(Intent.ACTION_SENDTO to "mailto:ken@mail.example", it.action to it.dataString) }
        IntentUtility.insertContact(activity, "0311")
        // The insert has no data URI; it carries the contacts MIME type, with the number in the
        // PHONE extra.
        next().let { assertEquals(listOf(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_TYPE, "0311"), listOf(it.action, it.type, it.getStringExtra(ContactsContract.Intents.Insert.PHONE))) }
        IntentUtility.editContact(activity, 5, "0322")
        // The edit targets the contact URI for id 5 and still passes the number in the PHONE
        // extra.
        next().let { assertEquals(listOf(Intent.ACTION_EDIT, "content://com.android.contacts/contacts/5", "0322"), listOf(it.action, it.dataString, it.getStringExtra(ContactsContract.Intents.Insert.PHONE))) }
    }
}
