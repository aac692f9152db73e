package com.brimevik.qcontact.view.contact.list.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import model.ContactData2
import theme.LocalAppColors
import theme.LocalAppTypography

/** The contacts, one row each: the name over the first number, or else the first address. */
@Composable
fun ContactList(
    modifier: Modifier = Modifier,
    contactList: List<ContactData2>,
    onItemClick: (ContactData2) -> Unit,
) {
    LazyColumn(modifier = modifier) {
        items(contactList, key = { it.contactId }) { contact ->
            Column(
                Modifier.fillMaxWidth().clickable { onItemClick(contact) }.padding(16.dp, 8.dp)
            ) {
                Text(contact.name, color = LocalAppColors.current.text.primary)
                val detail = contact.phone.firstOrNull()?.number ?: contact.email.firstOrNull()?.address
                if (detail != null) {
                    Text(detail, style = LocalAppTypography.current.body, color = LocalAppColors.current.text.secondary)
                }
            }
        }
    }
}
