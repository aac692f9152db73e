/*
 * Shows the details of one contact, picked either by a data URI or by "lookup_key" and "id"
 * extras, once the runtime permissions for the device's API level are held. onCreate picks the
 * source and calls a permission-check wrapper. setContent or setContent33 turns a URI into a
 * contact id, then showContent either finishes on a failed lookup or composes ContactDetailScreen
 * and routes its events to ContactDetailViewModel or to setResult and finish. The result starts as
 * RESULT_CANCELED and becomes RESULT_OK after edits, saves, confirms or deletes. The companion
 * builds launch intents and queries ContactsContract for ids.
 */
package com.brimevik.qcontact.view.contact.detail

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brimevik.qcontact.LicenseViewModel
import com.brimevik.qcontact.R
import com.brimevik.qcontact.view.contact.detail.ui.ContactDetailScreen
import com.brimevik.qcontact.view.contact.detail.ui.ContactScreenListener
import common.BaseActivity
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions
import javax.inject.Inject
import util.SimCardUtil
import util.ThemeUtil
import viewmodel.ContactDetailViewModel

@RuntimePermissions
class ContactDetailActivity : BaseActivity() {
    /**
     * Its state decides whether the bottom bar is shown, and showContent may reset it while
     * composing.
     */
    private val licenseViewModel by viewModels<LicenseViewModel>()
    @Inject
    lateinit var viewModelFactory: ContactDetailViewModel.ContactDetailViewModelFactory
    /**
     * The factory lambda runs on first access and reads lookupKey and contactId as they are then,
     * so both must be set before that access; showContent is the first caller and runs after both
     * are set.
     */
    val contactViewModel by viewModels<ContactDetailViewModel> {
        ContactDetailViewModel.factory(
            viewModelFactory,
            lookupKey,
            contactId
        )
    }

    /**
     * Stays 0 until onCreate reads it from extras (-1 when "id" is absent) or setContent fills it
     * from the URI query.
     */
    var contactId: Long = 0L
        private set
    private var contentUri: Uri? = null
    /**
     * Set when the URI yields no id, and checked in showContent so the screen closes instead of
     * composing.
     */
    private var invalidLookup = false
    /**
     * Registered while the activity is being constructed, before it starts, as
     * registerForActivityResult requires. The callback ignores the result code: any return tells
     * the view model an edit came back and marks the result OK.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            contactViewModel.onEditResult(this)
            setResult(Activity.RESULT_OK)
        }

    /**
     * A pick is forwarded only on RESULT_OK with a Uri stored under EXTRA_RINGTONE_PICKED_URI. A
     * missing key, a null value or a non-Uri value is ignored.
     */
    val ringtoneLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                it.data?.extras?.let {
                    if (it.keySet().contains(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)) {
                        it.get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
                            ?.let { uri ->
                                if (uri is Uri) {
                                    contactViewModel.onRingtonePicked(uri)
                                }
                            }
                    }
                }
            }
        }

    /**
     * Set only from extras, so it stays empty when the screen is opened by a data URI.
     */
    var lookupKey: String = ""
        private set

    @OnPermissionDenied(
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.GET_ACCOUNTS,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * The dispatcher calls this when any result for the pre-33 permission set is not granted; the
     * screen closes with its current result.
     */
    internal fun deniedPermission() {
        finish()
    }

    @OnPermissionDenied(
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.GET_ACCOUNTS,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.READ_MEDIA_IMAGES
    )
    /**
     * Same handling for API 33 and up, whose set asks for READ_MEDIA_IMAGES instead of
     * READ_EXTERNAL_STORAGE.
     */
    internal fun deniedPermission33() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtil.applyTheme(this)
        super.onCreate(savedInstanceState)
        // Set first so that leaving without any event reports a cancel; later events overwrite it
        // with RESULT_OK.
        setResult(Activity.RESULT_CANCELED)

        // A data URI wins over extras; in that case lookupKey stays empty and contactId comes from
        // the query.
        contentUri = intent.data
        if (contentUri != null) {
            // The API level picks which permission set is requested.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                setContentWithPermissionCheck()
            } else {
                setContent33WithPermissionCheck()
            }
        } else if (intent.hasExtra("lookup_key")) {
            // A null string becomes "" and a missing id becomes -1.
            lookupKey = intent.extras!!.getString("lookup_key") ?: ""
            contactId = intent.extras!!.getLong("id", -1L)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                setContentWithPermissionCheck()
            } else {
                setContent33WithPermissionCheck()
            }
        } else {
            // With neither a URI nor a lookup key there is nothing to show, so the screen logs,
            // closes and shows a failure toast.
            FirebaseCrashlytics.getInstance().log(TAG + " ContactDetail lookup key not found")
            finish()
            Toast.makeText(applicationContext, R.string.contact_open_failed, Toast.LENGTH_SHORT)
                .show()
            return
        }

    }

    private fun showContent() {
        // Runs once permissions are held, so a failed URI lookup is seen here.
        if (invalidLookup) {
            finish()
            return
        }

        // The SIM slot count reaches the view model before the first composition.
        contactViewModel.setSimCardInfo(SimCardUtil.getSimSlotCount(this))

        setContent {
            val uiState by licenseViewModel.state.collectAsState()
            // Whenever license state has loaded with no error and no reward, it is reset.
            if (!uiState.isLoading && uiState.error == null && !uiState.data.reward) {
                licenseViewModel.resetState()
            }
            // The bottom bar is shown only while the license state reports a license.
            ContactDetailScreen(
                modifier = Modifier,
                viewModel = contactViewModel,
                showBottomBar = uiState.data.hasLicense,
                licenseViewModel = licenseViewModel,
                event = object : ContactScreenListener {
                    override fun onEdit() {
                        contactViewModel.startEdit()
                    }

                    override fun onConfirm() {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun onPickContact() {
                        // Picking and adding a contact share resultLauncher, so both end in
                        // onEditResult and RESULT_OK.
                        contactViewModel.pickContact(resultLauncher)
                    }

                    override fun onShare() {
                        contactViewModel.shareContact(this@ContactDetailActivity)
                    }

                    override fun onSaved() {
                        // Unlike onConfirm and onDeleted, a save marks success but keeps the
                        // screen open.
                        setResult(Activity.RESULT_OK)
                    }

                    override fun onClose() {
                        finish()
                    }

                    override fun onPickRingtone() {
                        contactViewModel.pickRingtone(ringtoneLauncher)
                    }

                    override fun onAddContact() {
                        contactViewModel.pickContact(resultLauncher)
                    }

                    override fun onCopyNumber() {
                        contactViewModel.copyNumber()
                    }

                    override fun onDelete() {
                        contactViewModel.requestDelete()
                    }

                    override fun onDeleted() {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun onProfileMissing() {
                        // Closes without touching the result, so the caller sees a cancel unless
                        // an earlier event set RESULT_OK.
                        finish()
                    }
                }
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the results to the dispatcher extension, which maps the request code back to
        // setContent or setContent33.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @NeedsPermission(
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.GET_ACCOUNTS,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Only the data-URI case needs a lookup here. With extras, lookupKey and contactId are already set
     * in onCreate.
     */
    internal fun setContent() {
        contentUri?.let {
            // The local contactId shadows the field; only a non-null result is copied into
            // this.contactId.
            val contactId = queryContactId(this, it)
            if (contactId == null) {
                FirebaseCrashlytics.getInstance().log(TAG + " ContactDetail ID not found from url")
                // showContent reads this flag and finishes right away.
                invalidLookup = true
            } else {
                this.contactId = contactId
            }
        }
        showContent()
    }

    @NeedsPermission(
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.GET_ACCOUNTS,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.READ_MEDIA_IMAGES
    )
    /**
     * Mirrors setContent for the API 33 permission set.
     */
    internal fun setContent33() {
        contentUri?.let {
            val contactId = queryContactId(this, it)
            if (contactId == null) {
                FirebaseCrashlytics.getInstance().log(TAG + " ContactDetail ID not found from url")
                invalidLookup = true
            } else {
                this.contactId = contactId
            }
        }
        showContent()
    }

    companion object {
        private val TAG = ContactDetailActivity::class.java.simpleName

        /**
         * Returns null for a null URI, a null cursor or an empty result. Otherwise it returns the
         * first row's value at column 0, which is _ID because the projection has only that column.
         */
        private fun queryContactId(context: Context, uri: Uri?): Long? {
            uri ?: return null
            val projection = arrayOf(ContactsContract.Contacts._ID)
            var contactId: Long? = null
            val cursor = context.contentResolver.query(
                uri,
                projection,
                null,
                null,
                null
            )
            cursor ?: return contactId
            // use closes the cursor on every path, including when getLong throws.
            cursor.use {
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    contactId = cursor.getLong(0)
                }
            }
            return contactId
        }

        /**
         * Returns null without a query when the key is empty or the id is in the profile range.
         * Otherwise it queries the lookup URI built from both. For example, the id from
         * createProfileIntent, Long.MAX_VALUE - Int.MAX_VALUE, passes isProfileId and yields null.
         */
        fun lookupContactId(
            context: Context,
            lookupKey: String,
            contactId: Long
        ): Long? {
            if (!TextUtils.isEmpty(lookupKey) && !ContactsContract.isProfileId(contactId)) {
                return queryContactId(
                    context,
                    ContactsContract.Contacts.getLookupUri(contactId, lookupKey)
                )
            }
            return null
        }

        /**
         * Opens the screen for the device owner's profile through the extras path in onCreate.
         */
        fun createProfileIntent(activity: Activity): Intent {
            return Intent(activity, ContactDetailActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                // lowest id of the profile id range
                putExtra("id", Long.MAX_VALUE - Int.MAX_VALUE)
                putExtra("lookup_key", "profile")
            }
        }

        /**
         * The extra keys "id" and "lookup_key" must match what onCreate reads.
         */
        fun createIntent(context: Context, id: Long, lookupKey: String): Intent {
            return Intent(context, ContactDetailActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                putExtra("id", id)
                putExtra("lookup_key", lookupKey)
            }
        }
    }
}
