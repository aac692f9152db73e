/*
 * Shows the call history for one phone number on a Compose screen, reading the number, contact id,
 * lookup key, name, label and optional photo from intent extras and handing them to a view model.
 * onCreate builds the toolbar buttons once and passes them to the view model, then renders
 * whatever state the view model emits: the call button, a header with avatar and number, the
 * selectable call list, a delete confirmation, a number sheet and snackbars. The activity result
 * starts as RESULT_CANCELED and becomes RESULT_OK after a successful delete, after any return from
 * the contact editor, or when the contact detail screen returns RESULT_OK.
 */
package com.brimevik.qcontact.view.callLog.detail

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.FabPosition
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.res.ResourcesCompat
import appbar.Toolbar
import calllog.CallLogList
import calllog.CallLogSelectionListener
import com.brimevik.qcontact.R
import com.brimevik.qcontact.view.contact.detail.ContactDetailActivity
import common.BaseActivity
import component.AppText
import component.NumberBottomSheet
import components.ActionFloatingButton
import components.ValaScaffold
import dialog.ConfirmDialog
import dialog.ConfirmDialogState
import toolbar.ToolbarIconButton
import toolbar.ToolbarMenuButton
import image.AvatarRenderer
import javax.inject.Inject
import theme.LocalAppColors
import theme.LocalAppTypography
import util.SimCardUtil
import util.formatNumberTitle
import viewmodel.CallLogDetailViewModel

class CallLogDetailActivity : BaseActivity() {

    /**
     * The factory lambda runs on first access and force-unwraps the extras, so "lookup", "phone",
     * "name" and "label" must be non-null strings, while "photo" may be absent. It also reads
     * viewModelFactory, so injection must be done before the first access, which is in buildMenu
     * after super.onCreate.
     */
    val viewModel: CallLogDetailViewModel by viewModels {

        CallLogDetailViewModel.provideFactory(
            factory = viewModelFactory,
            id = intent.extras!!.getLong("id"),
            lookupKey = intent.extras!!.getString("lookup")!!,
            phoneNumber = intent.extras!!.getString("phone")!!,
            photo = intent.extras!!.getParcelable<Bitmap>("photo"),
            displayName = intent.extras!!.getString("name")!!,
            label = intent.extras!!.getString("label")!!
        )
    }

    @Inject
    lateinit var viewModelFactory: CallLogDetailViewModel.Factory

    /**
     * Any return from the contact editor, whatever its result code, sets RESULT_OK and closes this
     * screen.
     */
    private val insertContactLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            setResult(Activity.RESULT_OK)
            finish()
        }

    /**
     * Only a RESULT_OK from the contact detail screen is passed on; any other result leaves this
     * screen open with its current result.
     */
    private val contactDetailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

    companion object {
        /**
         * The extra keys written here are the same ones the viewModels factory reads, so renaming
         * one means changing both places; a null bitmap is allowed and later falls back to the
         * rendered default avatar.
         */
        fun createIntent(
            context: Context,
            phoneNumber: String,
            phoneLabel: String,
            id: Long,
            lookupKey: String,
            displayName: String,
            bitmap: Bitmap?
        ): Intent {
            return Intent(context, CallLogDetailActivity::class.java).apply {
                putExtra("phone", phoneNumber)
                putExtra("id", id)
                putExtra("lookup", lookupKey)
                putExtra("name", displayName)
                putExtra("label", phoneLabel)
                putExtra("photo", bitmap)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Backing out without any change reports RESULT_CANCELED; the later paths overwrite it
        // with RESULT_OK.
        setResult(Activity.RESULT_CANCELED)

        // This check has to come before buildMenu, whose calls are the first to touch viewModel
        // and run its factory, which would throw on null extras.
        if (intent.extras == null) {
            finish()
            return
        }

        // The toolbar buttons are handed to the view model before initialize, and the Toolbar
        // below reads them back from uiState.
        buildMenu()
        viewModel.initialize(this)

        setContent {
            val context = LocalContext.current
            // The cast throws ClassCastException unless ic_avatar resolves to a bitmap drawable.
            // Its bitmap is passed through AvatarRenderer with the SIM slot count and used only
            // when getPhoto returns null.
            val defaultAvatar = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.ic_avatar,
                context.theme
            ) as BitmapDrawable
            val bitmap = defaultAvatar.bitmap

            val icon = AvatarRenderer.render(
                context,
                bitmap = bitmap,
                slotNumber = SimCardUtil.getSimSlotCount(LocalContext.current)
            )

            // uiState is delegated and read directly, while eventUiState stays a State and is read
            // through .value at the bottom of this block.
            val uiState by viewModel.getUiState().collectAsState()
            val eventUiState = viewModel.getEventState().collectAsState()

            val snackbarHostState = remember { SnackbarHostState() }

            ValaScaffold(
                state = uiState,
                floatingActionButton = {
                    // The call button is only offered while not loading and when the first call log entry can be called.
                    val showCallButton = if (!uiState.data.isLoading) {
                        // Entries from every group are flattened, and only the first entry
                        // decides. For example, if the first group's first call has isCallable
                        // false, the button stays hidden even if later calls are callable. An
                        // empty list gives null, which is treated as false.
                        uiState.data.callLogs.flatMap { it.value }.firstOrNull()?.isCallable == true
                    } else {
                        false
                    }
                    AnimatedVisibility(
                        visible = showCallButton,
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        ActionFloatingButton(
                            Modifier,
                            Icons.Filled.Call,
                            getString(R.string.btn_call)
                        ) { viewModel.call() }
                    }
                },
                topBar = {
                    Toolbar(
                        actions = uiState.data.fabButtons,
                        menuButtons = uiState.data.dropDownButtons,
                        titleContent = {
                            Row {
                                val photo = viewModel.getPhoto()
                                Image(
                                    bitmap = (photo ?: icon).asImageBitmap(),
                                    contentDescription = null,
                                    modifier = Modifier.size(40.dp).padding(0.dp, 0.dp, 8.dp, 0.dp)
                                )
                                Column(modifier = Modifier.align(Alignment.CenterVertically)) {
                                    // The display name line is shown only when the number text is
                                    // non-empty; the number line itself is always composed.
                                    if (uiState.data.numberText.isNotEmpty()) {
                                        AppText(
                                            text = viewModel.getDisplayName(),
                                            style = LocalAppTypography.current.body,
                                            color = LocalAppColors.current.text.secondary
                                        )
                                    }
                                    AppText(
                                        text = uiState.data.numberText,
                                        style = LocalAppTypography.current.body,
                                        color = LocalAppColors.current.text.primary
                                    )
                                }
                            }
                        }
                    )
                },
                floatingActionButtonPosition = FabPosition.End,
                snackbarHost = snackbarHostState
            ) {
                CallLogList(
                    uiState = uiState,
                    listener = object : CallLogSelectionListener {
                        override fun onDeleteClick() {
                            // Ids of the selected entries are collected across all groups and sent
                            // to requestDelete. The actual deletion only happens when the confirm
                            // dialog calls delete.
                            viewModel.requestDelete(
                                this@CallLogDetailActivity,
                                uiState.data.callLogs.flatMap { it.value }
                                    .filter { it.isSelected }
                                    .map { it.id }
                            )
                        }

                        override fun onSelectAllChange(selected: Boolean) {
                            viewModel.selectAll(selected)
                        }
                    }
                )

                // The second and third callbacks both close the dialog without deleting, so
                // cancelling and dismissing behave the same.
                ConfirmDialog(
                    uiState.data.isDeleteDialogVisible,
                    ConfirmDialogState(
                        title = getString(R.string.dialog_confirm_title),
                        confirmButton = getString(R.string.button_delete),
                        text = getString(R.string.dialog_number_select_delete_confirm)
                    ),
                    { viewModel.delete(this@CallLogDetailActivity) },
                    { viewModel.dismissDeleteDialog() },
                    { viewModel.dismissDeleteDialog() }
                )

                // The sheet gets its title from formatNumberTitle over the phone entries and this
                // screen's number, and it reuses the same name and photo as the header.
                if (uiState.data.isNumberSheetVisible) {
                    NumberBottomSheet(
                        formatNumberTitle(uiState.data.phoneEntries, viewModel.getPhoneNumber()),
                        viewModel.getDisplayName(),
                        viewModel.getPhoto(),
                        uiState.data.phoneEntries,
                        uiState.data.sheetActions,
                        onDismiss = { viewModel.dismissNumberSheet() }
                    )
                }
            }

            // The effect is keyed on snackbarHostState, which never changes, so it starts once
            // when the flag turns true. showSnackbar suspends until the snackbar is gone, and only
            // then is onBlockMessageShown called. Leaving composition while the flag is still true
            // cancels the effect before that call.
            if (eventUiState.value.data.blockSucceeded) {
                LaunchedEffect(snackbarHostState) {
                    snackbarHostState.showSnackbar(
                        message = getString(R.string.message_block_number_successfully)
                    )
                    viewModel.onBlockMessageShown()
                }
            }

            if (eventUiState.value.data.deleteSucceeded) {
                // This runs during composition, so it repeats on every recomposition while the
                // flag is true. Calling it more than once is harmless because it always sets the
                // same RESULT_OK.
                setResult(Activity.RESULT_OK)
                LaunchedEffect(snackbarHostState) {
                    snackbarHostState.showSnackbar(
                        message = getString(R.string.message_delete_success)
                    )
                    viewModel.onDeleteMessageShown()
                }
            }

        }
    }

    private fun buildMenu() {
        // TextUtils.isEmpty is true for null or "", so a number with no lookup key gets an
        // add-contact button, and a number with one gets an open-contact button.
        val fabButtons = if (TextUtils.isEmpty(viewModel.getLookupKey()))
            arrayListOf(
                ToolbarIconButton(
                    icon = Icons.Filled.PersonAdd,
                    contentDescription = getString(R.string.menu_add_contact),
                    onClick = { addToContacts() }
                )
            )
        else
            arrayListOf(
                ToolbarIconButton(
                    icon = Icons.Filled.Person,
                    contentDescription = getString(R.string.menu_contact_open),
                    onClick = { openContact() }
                )
            )

        // The menu order here is the order shown in the toolbar drop-down: copy number, block
        // number, then select calls for deletion.
        val dropDownButtons =
            arrayListOf(
                ToolbarMenuButton(
                    text = getString(R.string.menu_number_copy),
                    onClick = { copyNumber() }
                ),
                ToolbarMenuButton(
                    text = getString(R.string.menu_block_number),
                    onClick = { viewModel.blockNumber() }
                ),
                ToolbarMenuButton(
                    text = getString(R.string.menu_call_log_selected_number),
                    onClick = { viewModel.startSelection() }
                )

            )

        viewModel.setToolbarButtons(fabButtons, dropDownButtons)
    }

    private fun addToContacts() {
        // launch throws ActivityNotFoundException when no installed app handles
        // ACTION_INSERT_OR_EDIT for a contact item, and the catch turns that into a message
        // instead of a crash.
        try {
            val intent =
                Intent(Intent.ACTION_INSERT_OR_EDIT).apply {
                    type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
                    // Only the phone number is pre-filled; the editor's result is handled by
                    // insertContactLauncher.
                    putExtra(ContactsContract.Intents.Insert.PHONE, viewModel.getPhoneNumber())
                }
            insertContactLauncher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            viewModel.showMessage(getString(R.string.add_contact_not_available))
        }
    }

    private fun openContact() {
        // The lookup key and stored contact id are resolved to a current contact id. A null result
        // means no matching contact was found, and the user sees a message instead of a launch.
        val contactId = ContactDetailActivity.lookupContactId(
            this,
            viewModel.getLookupKey(),
            viewModel.getContactId()
        )

        if (contactId == null) {
            viewModel.showMessage(getString(R.string.contact_not_found))
        } else {
            contactDetailLauncher.launch(
                ContactDetailActivity.createIntent(this, contactId, viewModel.getLookupKey())
            )
        }
    }

    private fun copyNumber() {
        // Copying replaces the current clipboard content with the raw number, then a confirmation
        // message is shown through the view model.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("phone_number", viewModel.getPhoneNumber())
        clipboard.setPrimaryClip(clip)
        viewModel.showMessage(getString(R.string.copy_success))
    }

}
