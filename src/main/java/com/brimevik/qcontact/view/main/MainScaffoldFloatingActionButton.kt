/*
 * Draws the add-contact floating button with a two-item menu: add the contact in this app, or in
 * the system contacts app. Nothing is drawn when the tab at index is the dialer.
 */
package com.brimevik.qcontact.view.main

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.brimevik.qcontact.R
import com.brimevik.qcontact.entity.db.MainTabInterface
import components.ActionFloatingButton
import model.TabItem

/** The new-contact button, on every tab but the dialer's: here, or in the phone's contacts app. */
@Composable
fun MainScaffoldFloatingActionButton(
    index: Int,
    data: List<TabItem>,
    onClickAddContacts: () -> Unit,
    onClickAddOfficialContacts: () -> Unit,
) {
    // An out-of-range index gives null, which is not the dialer, so the button still shows.
    if (data.getOrNull(index)?.name == MainTabInterface.TAB_KEY.DIALER) return
    val context = LocalContext.current
    // The menu's open state is local and resets whenever this composable leaves composition, such
    // as on the dialer tab.
    var menuOpen by remember { mutableStateOf(false) }
    Box {
        ActionFloatingButton(Modifier, Icons.Filled.PersonAdd, context.getString(R.string.fab_new_contact)) { menuOpen = true }
        DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
            // Each item closes the menu before running its action, so the menu is not left open
            // behind the screen the action starts.
            DropdownMenuItem(text = { Text(context.getString(R.string.menu_new_contact)) }, onClick = { menuOpen = false; onClickAddContacts() })
            DropdownMenuItem(text = { Text(context.getString(R.string.menu_new_contact_official)) }, onClick = { menuOpen = false; onClickAddOfficialContacts() })
        }
    }
}
