/*
 * Builds a contact detail screen's two sub-screens, "people" and "logs", and the bottom bar that
 * switches between them. The bar and the host both read the current back-stack route, so the
 * selected item and the onScreenChanged callback follow whatever navigation happened. Both screens
 * collect the same ContactDetailViewModel's uiState. The people screen turns the contact's data
 * rows into taps that call, mail, map or browse. It also hosts the delete confirmation and reports
 * a finished save through the ContactScreenListener.
 */
package detailnav

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import com.brimevik.qcontact.R
import com.brimevik.qcontact.view.contact.detail.ui.ContactScreenListener
import dialog.ConfirmDialog
import dialog.ConfirmDialogState
import image.AvatarRenderer
import theme.LocalAppColors
import viewmodel.ContactDetailViewModel
import java.text.DateFormat
import java.util.Date

/**
 * Route and label string resource for each bar item, in bar order; each route must match a
 * composable route registered in ContactDetailNavHost.
 */
private val screens = listOf("people" to R.string.detail_people, "logs" to R.string.titleCallLog)

/** Switches between the contact's data ("people") and its calls ("logs"). */
@Composable
fun ContactDetailBottomBar(navController: NavHostController) {
    // Null until the graph has a destination, and then no item is drawn as selected.
    val current = navController.currentBackStackEntryAsState().value?.destination?.route
    NavigationBar {
        // A tap on the current route does nothing; otherwise popUpTo("people") keeps "people" and
        // launchSingleTop avoids a second copy on top, so the back stack stays either "people" or
        // "people" then "logs".
        screens.forEach { (route, label) ->
            NavigationBarItem(
                selected = current == route,
                onClick = { if (current != route) navController.navigate(route) { popUpTo("people"); launchSingleTop = true } },
                icon = { Icon(if (route == "people") Icons.Filled.Person else Icons.Filled.List, contentDescription = null) },
                label = { Text(LocalContext.current.getString(label)) },
            )
        }
    }
}

/** The contact's sub-screens; the calls one only with the bottom bar that reaches it. */
@Composable
fun ContactDetailNavHost(
    navController: NavHostController,
    showBottomBar: Boolean,
    viewModel: ContactDetailViewModel,
    event: ContactScreenListener,
    onScreenChanged: (String) -> Unit,
) {
    // Read the same way as in the bottom bar, so both react to the same back-stack changes.
    val route = navController.currentBackStackEntryAsState().value?.destination?.route
    // Keyed on the route, so the effect reruns once per route change; a null route is skipped.
    LaunchedEffect(route) { route?.let(onScreenChanged) }
    NavHost(navController, startDestination = "people") {
        composable("people") { PeopleScreen(viewModel, event) }
        // Without the bottom bar the graph has no "logs" destination, so only "people" can be
        // shown.
        if (showBottomBar) composable("logs") { LogsScreen(viewModel) }
    }
}

/** The contact's photo, name and data rows; a tap on a row calls, mails, maps or opens it. */
@Composable
private fun PeopleScreen(viewModel: ContactDetailViewModel, event: ContactScreenListener) {
    // Recomposes the screen on each new uiState value.
    val state by viewModel.uiState().collectAsState()
    val context = LocalContext.current
    // With no contact loaded, nothing below is composed, including the delete dialog and the saved
    // callback.
    val contact = state.data.contact ?: return
    // A tap on a scheme that no app handles is swallowed, so the row simply does nothing.
    fun open(uri: String) = try { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri))) } catch (e: ActivityNotFoundException) {}
    Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The thumbnail is cut to a circle by AvatarRenderer.render; the SIM slot count is
            // passed along but does not change the drawing.
            Image(AvatarRenderer.render(context, contact.thumbnail, state.data.simSlotCount).asImageBitmap(), null, Modifier.size(64.dp))
            Text(contact.displayName, color = LocalAppColors.current.text.primary, modifier = Modifier.padding(start = 16.dp))
        }
        Row {
            TextButton(onClick = event::onEdit) { Text(context.getString(R.string.detail_edit)) }
            TextButton(onClick = event::onShare) { Text(context.getString(R.string.detail_share)) }
            TextButton(onClick = event::onPickRingtone) { Text(context.getString(R.string.detail_ringtone)) }
        }
        // The label is the phone type's name, or customLabel when the type is custom; the tap
        // hands the whole phone entry to the view model to call.
        contact.phone.forEach { DataRow(Phone.getTypeLabel(context.resources, it.type, it.customLabel).toString(), it.number) { viewModel.call(it) } }
        contact.email.forEach { DataRow(Email.getTypeLabel(context.resources, it.type, it.customLabel).toString(), it.address) { open("mailto:${it.address}") } }
        // The address goes into a geo query, so a map app searches for it; Uri.encode escapes it,
        // e.g. "1 Main St" becomes "1%20Main%20St".
        contact.structuredPostal.forEach { DataRow(it.customLabel, it.formatAddress) { open("geo:0,0?q=${Uri.encode(it.formatAddress)}") } }
        contact.web.forEach { DataRow(it.customLabel, it.url) { open(if (Uri.parse(it.url).scheme == null) "http://${it.url}" else it.url) } }
        // Organization, event and note rows only display; their taps do nothing.
        contact.organization.forEach { DataRow(it.title, it.company) {} }
        contact.event.forEach { DataRow(it.customLabel, it.date) {} }
        contact.note.forEach { DataRow(it.customLabel, it.memo) {} }
    }
    // With no neutral button, ConfirmDialog treats back or an outside tap as dismiss, so all of
    // these paths close the dialog without deleting.
    ConfirmDialog(
        show = state.data.isDeleteDialogVisible,
        state = ConfirmDialogState(
            title = context.getString(R.string.dialog_confirm_title),
            text = context.getString(R.string.dialog_contact_delete_confirm),
            confirmButton = context.getString(R.string.button_delete),
        ),
        confirm = viewModel::delete,
        dismiss = viewModel::dismissDeleteDialog,
        cancel = viewModel::dismissDeleteDialog,
    )
    // Runs once, when isSaved turns true, and stays inactive while it remains true.
    if (state.data.isSaved) LaunchedEffect(Unit) { event.onSaved() }
}

@Composable
private fun DataRow(label: String, value: String, onClick: () -> Unit) {
    // The whole row is clickable, including rows whose action is empty.
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp)) {
        Text(value, color = LocalAppColors.current.text.primary)
        // The second line is left out when the label is empty.
        if (label.isNotEmpty()) Text(label, color = LocalAppColors.current.text.secondary)
    }
}

/** The contact's calls, newest first. */
@Composable
private fun LogsScreen(viewModel: ContactDetailViewModel) {
    val state by viewModel.uiState().collectAsState()
    // Short date and time in the device locale; the formatter is made again on each recomposition.
    val format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
    LazyColumn {
        // Keys by call id keep each item's identity across list updates; LazyColumn needs these
        // ids to be unique.
        items(state.data.callLogs, key = { it.id }) { call ->
            DataRow(format.format(Date(call.date)), call.number) {}
        }
    }
}
