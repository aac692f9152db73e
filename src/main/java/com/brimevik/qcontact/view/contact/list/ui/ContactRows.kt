/*
 * Holds the Compose parts of the contact list screen. ContactItem draws a row, and ContactPage
 * lays rows out under headers. ContactSearchList filters the contacts by folded text and shows
 * them through ContactList. ContactTabRow, contactListActions and searchAction supply the tabs and
 * top-bar buttons. Rows read the clear-background and large-font settings from the context at
 * composition time.
 */
package com.brimevik.qcontact.view.contact.list.ui

import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Sms
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brimevik.qcontact.R
import com.brimevik.qcontact.entity.contentProvider.contactItem.EmailInterface
import com.brimevik.qcontact.view.contact.list.viewModel.ContactListViewModel
import component.SearchBar
import java.util.Locale
import model.ContactData2
import model.GroupOrder
import model.OrganizationItem
import model.PhoneItem
import textutil.TextConverter
import theme.LocalAppColors
import theme.StringBundle
import toolbar.ToolbarIconButton
import util.isClear
import util.isLargeFont

/**
 * One contact: its photo (or [avatarDefault]), its name with its reading under it, and buttons that
 * mail its first address and text its first number. A tap opens it; a long press chooses it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ContactItem(
    item: ContactData2,
    isClear: Boolean,
    avatarDefault: Bitmap,
    largeFont: Boolean,
    showPhoto: Boolean,
    showFamilyName: Boolean,
    showMailItem: Boolean,
    showSmsItem: Boolean,
    onClick: (ContactData2) -> Unit,
    onLongClick: (ContactData2) -> Unit,
    onMail: (EmailInterface) -> Unit,
    onSms: (PhoneItem) -> Unit,
) {
    val context = LocalContext.current
    Row(
        Modifier.fillMaxWidth()
            .background(if (isClear) Color.Transparent else LocalAppColors.current.itemBackground(false))
            .combinedClickable(onClick = { onClick(item) }, onLongClick = { onLongClick(item) })
            .padding(16.dp, 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A missing thumbnail falls back to the shared default bitmap. The 8 dp end padding sits
        // inside the 40 dp size.
        if (showPhoto) Image((item.thumbnail ?: avatarDefault).asImageBitmap(), null, Modifier.size(40.dp).padding(end = 8.dp))
        Column(Modifier.weight(1f)) {
            Text(item.name, fontSize = if (largeFont) 20.sp else 16.sp, color = LocalAppColors.current.text.primary)
            // Joins the non-null family and given readings with a space. Only a given reading
            // gives just that reading; both null give "", which the blank check below hides.
            val reading = listOfNotNull(item.ruby?.familyRuby, item.ruby?.givenRuby).joinToString(" ")
            if (showFamilyName && reading.isNotBlank()) Text(reading, color = LocalAppColors.current.text.secondary)
        }
        // Only the first address gets a button, and only when the mail setting allows it.
        item.email.firstOrNull()?.takeIf { showMailItem }?.let { mail ->
            IconButton(onClick = { onMail(mail) }) { Icon(Icons.Filled.Email, context.getString(R.string.menu_mail)) }
        }
        // Likewise, only the first number gets the SMS button.
        item.phone.firstOrNull()?.takeIf { showSmsItem }?.let { phone ->
            IconButton(onClick = { onSms(phone) }) { Icon(Icons.Filled.Sms, context.getString(R.string.menu_sms)) }
        }
    }
}

/**
 * A page of contacts under their index headers ([page]: header to contacts), or the list's word for
 * "empty". Contacts carry no company, so [showOrganization] has nothing to show in a row.
 */
@Composable
fun ContactPage(
    modifier: Modifier,
    style: StringBundle,
    page: Map<String, List<ContactData2>>,
    showThumbnail: Boolean,
    showRuby: Boolean,
    showOrganization: Boolean,
    showCallButton: Boolean,
    showMailButton: Boolean,
    icon: Bitmap,
    onClick: (ContactData2) -> Unit,
    onLongClick: (ContactData2) -> Unit,
    onMailClick: (EmailInterface) -> Unit,
    onSmsClick: (PhoneItem) -> Unit,
    showHeader: Boolean = true,
) {
    val context = LocalContext.current
    // Also true for an empty map, so an empty page shows the empty text instead of an empty list.
    if (page.values.all { it.isEmpty() }) {
        Text(style.empty, modifier.padding(16.dp), color = LocalAppColors.current.text.secondary)
        return
    }
    LazyColumn(modifier) {
        page.forEach { (header, contacts) ->
            if (showHeader) item(key = "header $header") { Text(header, Modifier.padding(16.dp, 4.dp), color = LocalAppColors.current.text.secondary) }
            items(contacts, key = { it.contactId }) {
                // The arguments are positional and map in this order: showThumbnail to showPhoto,
                // showRuby to showFamilyName, showMailButton to showMailItem, then showCallButton
                // to showSmsItem. Reordering either list silently swaps the switches.
                ContactItem(it, context.isClear(), icon, context.isLargeFont(), showThumbnail, showRuby, showMailButton, showCallButton,
                    onClick, onLongClick, onMailClick, onSmsClick)
            }
        }
    }
}

/**
 * A search field over [contacts]: those whose name or reading holds the typed text, folded as the
 * search tab folds it (width, kana script, small kana, case), in one list without headers; every
 * contact while the field is empty.
 */
@Composable
fun ContactSearchList(
    contacts: List<ContactData2>,
    onClick: (ContactData2) -> Unit,
    onLongClick: (ContactData2) -> Unit,
    onMailClick: (EmailInterface) -> Unit,
    onSmsClick: (PhoneItem) -> Unit,
) {
    // rememberSaveable keeps the typed text across configuration changes.
    var query by rememberSaveable { mutableStateOf("") }
    // Applies one pipeline to both the query and every searched field (normalize, then unify, then
    // simplify, then lowercase in the default locale), so both sides compare in the same folded
    // form.
    val fold = { text: String -> TextConverter.simplify(TextConverter.unify(TextConverter.normalize(text))).lowercase(Locale.getDefault()) }
    val words = fold(query)
    // An empty folded query skips filtering and returns every contact in the given order.
    val found = if (words.isEmpty()) contacts else contacts.filter {
        // A match in any one of name, family reading, family name, given reading or given name is
        // enough. Null fields fold from "", which cannot contain a non-empty query.
        listOf(it.name, it.ruby?.familyRuby, it.ruby?.familyName, it.ruby?.givenRuby, it.ruby?.givenName).any { text -> fold(text.orEmpty()).contains(words) }
    }
    Column {
        SearchBar(query) { query = it }
        // Wraps the results as one section under an empty header with headers hidden. No match
        // therefore reaches ContactPage as an empty section and shows its empty text.
        ContactList(
            Modifier.weight(1f), theme.LocalStringBundle.current.resolve(LocalContext.current), mapOf("" to found), showHeader = false,
            onItemClick = onClick, onFavoriteButtonClick = onLongClick, emailClick = onMailClick, smsClick = onSmsClick,
        )
    }
}

interface OnTabClickListener {
    fun onTabClick(index: Int)
}

/** A tab's title: its group's or company's name, or its initial. */
fun tabTitle(tab: Any): String = when (tab) {
    is GroupOrder -> tab.name
    is OrganizationItem -> tab.name
    else -> tab.toString()
}

/** The pages' tabs; the current page's is selected. */
@Composable
fun ContactTabRow(modifier: Modifier, tabs: List<Any>, pagerState: PagerState, listener: OnTabClickListener) {
    // With no tabs there is no valid index to select, so nothing is drawn.
    if (tabs.isEmpty()) return
    // The pager can report a page past the last tab, so the index is clamped. For example, page 5
    // with 3 tabs selects index 2.
    ScrollableTabRow(selectedTabIndex = pagerState.currentPage.coerceIn(tabs.indices), modifier = modifier) {
        tabs.forEachIndexed { index, tab ->
            Tab(selected = index == pagerState.currentPage, onClick = { listener.onTabClick(index) }, text = { Text(tabTitle(tab)) })
        }
    }
}

/** The top bar's button that chooses a ringtone for the contacts of [page]; a page without contacts is said to be empty. */
@Composable
fun contactListActions(
    page: Int,
    state: ContactListViewModel.State,
    ringtoneLauncher: ActivityResultLauncher<Intent>,
    onMessage: (String) -> Unit,
): List<ToolbarIconButton> {
    val context = LocalContext.current
    return listOf(ToolbarIconButton(Icons.Filled.MusicNote, context.getString(R.string.detail_ringtone)) {
        // An out-of-range page becomes an empty map, which also counts as empty and shows the
        // no-contact message instead of the picker.
        if (state.pages.getOrNull(page).orEmpty().values.all { it.isEmpty() }) onMessage(context.getString(R.string.no_contact))
        else ringtoneLauncher.launch(Intent(RingtoneManager.ACTION_RINGTONE_PICKER).putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE))
    })
}

/** The top bar's search button. */
@Composable
fun searchAction(onClick: () -> Unit): ToolbarIconButton =
    ToolbarIconButton(Icons.Filled.Search, LocalContext.current.getString(R.string.menu_search), onClick)
