/*
 * Gives two contact lists. The plain one draws each contact's name over its first phone number, or
 * else its first e-mail address. The grouped one reads the display settings from the context,
 * builds a default avatar, and hands everything to ContactPage.
 */
package com.brimevik.qcontact.view.contact.list.ui

import android.graphics.BitmapFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.brimevik.qcontact.R
import com.brimevik.qcontact.entity.contentProvider.contactItem.EmailInterface
import image.AvatarRenderer
import model.ContactData2
import model.PhoneItem
import theme.LocalAppColors
import theme.LocalAppTypography
import theme.StringBundle
import util.avatarColor
import util.isShowFamilyName
import util.isShowMailItem
import util.isShowPhoto
import util.isShowSmsItem

/** The contacts, one row each: the name over the first number, or else the first address. */
@Composable
fun ContactList(
    modifier: Modifier = Modifier,
    contactList: List<ContactData2>,
    onItemClick: (ContactData2) -> Unit,
) {
    LazyColumn(modifier = modifier) {
        // contactId is the item key, so the list must not hold the same contact twice.
        items(contactList, key = { it.contactId }) { contact ->
            Column(
                Modifier.fillMaxWidth().clickable { onItemClick(contact) }.padding(16.dp, 8.dp)
            ) {
                Text(contact.name, color = LocalAppColors.current.text.primary)
                // Falls back from first number to first address. With neither, the row has only
                // the name.
                val detail = contact.phone.firstOrNull()?.number ?: contact.email.firstOrNull()?.address
                if (detail != null) {
                    Text(detail, style = LocalAppTypography.current.body, color = LocalAppColors.current.text.secondary)
                }
            }
        }
    }
}

/**
 * The contacts under their index headers ([contactList]: header to contacts), drawn as the list
 * settings say. A tap opens a contact; a long press chooses it (to call it with a prefix).
 */
@Composable
fun ContactList(
    modifier: Modifier = Modifier,
    stringBundle: StringBundle,
    contactList: Map<String, List<ContactData2>>,
    showHeader: Boolean,
    onItemClick: (ContactData2) -> Unit,
    onFavoriteButtonClick: (ContactData2) -> Unit,
    emailClick: (EmailInterface) -> Unit,
    smsClick: (PhoneItem) -> Unit,
) {
    val context = LocalContext.current
    // Built again on every composition from the launcher bitmap, tinted with the avatar colour
    // setting. Rows without a thumbnail show it.
    val avatar = AvatarRenderer.createAvatar(context, BitmapFactory.decodeResource(context.resources, R.mipmap.launcher_baby), context.avatarColor())
    // The SMS setting feeds showCallButton, and ContactPage passes that on as ContactItem's SMS
    // switch. onFavoriteButtonClick becomes the long-press action.
    ContactPage(
        modifier, stringBundle, contactList, context.isShowPhoto(), context.isShowFamilyName(), showOrganization = false,
        showCallButton = context.isShowSmsItem(), showMailButton = context.isShowMailItem(), icon = avatar,
        onClick = onItemClick, onLongClick = onFavoriteButtonClick, onMailClick = emailClick, onSmsClick = smsClick, showHeader = showHeader,
    )
}
