/*
 * Builds the dialer's input area: a text field bound to number with a backspace glyph, a
 * contacts-permission prompt, and, when expanded, a 4×3 key grid from digitRows plus a full-width
 * call button. It holds no state, so the caller owns number and applies every digit, deletion and
 * special key it is told about. Keys arrive as DialerKey values: digit taps through
 * onDigitSelected with code 0, and the long-press "+" (code 7) and the call key (code 8) through
 * onKeyClick.
 */
package com.brimevik.qcontact.view.dialer.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brimevik.qcontact.R
import theme.LocalAppColors
import util.PermissionUtil

/** A key of the keypad: what it types, and its code (7: "+", a long press of 0; 8: the call key). */
data class DialerKey(val value: String, val code: Int = 0)

/**
 * Four rows of three in phone order; each string is both the key's label and its DialerKey value.
 */
private val digitRows = listOf(listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9"), listOf("*", "0", "#"))

/**
 * The dialer's keypad: the number with the contact it belongs to, then (when expanded) the keys and
 * the call key. Collapsed, only the number shows, with a button that expands it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DialerKeypad(
    modifier: Modifier,
    isTablet: Boolean,
    isExpanded: Boolean,
    number: String,
    contactName: String,
    contactNumber: String,
    onDigitSelected: (DialerKey) -> Unit,
    onKeyClick: (DialerKey) -> Unit,
    onItemLongPressChanged: (DialerKey, Boolean) -> Unit,
    onBackspace: () -> Unit,
    onClear: () -> Unit,
    onPermissionResult: () -> Unit,
    onNumberChanged: (String) -> Unit,
    onExpand: () -> Unit,
    onCall: () -> Unit,
) {
    /**
     * Tablets get taller keys, 72 dp against 56 dp.
     */
    val keyHeight = if (isTablet) 72.dp else 56.dp
    Column(modifier.fillMaxWidth().padding(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The expand button shows only while collapsed, and nothing here collapses the keypad
            // again.
            if (!isExpanded) TextButton(onClick = onExpand) { Text("▲") }
            // The label appears only when a contact name is known, as the name followed by its
            // number. Typing goes straight to onNumberChanged, and the keyboard's Go action calls
            // onCall directly instead of going through onKeyClick with code 8.
            TextField(
                value = number,
                onValueChange = onNumberChanged,
                modifier = Modifier.weight(1f),
                singleLine = true,
                label = if (contactName.isNotEmpty()) ({ Text("$contactName $contactNumber") }) else null,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Go),
                keyboardActions = KeyboardActions(onGo = { onCall() }),
            )
            // A tap deletes through onBackspace, and a long press clears the whole number through
            // onClear.
            Text(
                "⌫",
                fontSize = 24.sp,
                color = LocalAppColors.current.text.primary,
                modifier = Modifier.combinedClickable(onClick = onBackspace, onLongClick = onClear).padding(12.dp),
            )
        }
        // The permission is checked on every recomposition, so the button disappears once contacts
        // access is granted; the tap only calls onPermissionResult and carries no result.
        if (!PermissionUtil.hasContactsPermission(LocalContext.current)) {
            TextButton(onClick = onPermissionResult) { Text(LocalContext.current.getString(R.string.dialer_allow_contacts)) }
        }
        if (isExpanded) {
            digitRows.forEach { row ->
                Row {
                    row.forEach { value ->
                        val key = DialerKey(value)
                        // A long press reports onItemLongPressChanged(key, true), and no false is
                        // sent from here. On "0" it also sends "+" with code 7, so that key
                        // produces both the long-press report and the "+" key. A plain tap goes
                        // through onDigitSelected.
                        Box(
                            Modifier.weight(1f).height(keyHeight)
                                .combinedClickable(
                                    onClick = { onDigitSelected(key) },
                                    onLongClick = {
                                        onItemLongPressChanged(key, true)
                                        if (value == "0") onKeyClick(DialerKey("+", 7))
                                    },
                                ),
                            contentAlignment = Alignment.Center,
                        ) { Text(value, fontSize = 28.sp, color = LocalAppColors.current.text.primary) }
                    }
                }
            }
            // The call key has an empty value, so only code 8 identifies it.
            Button(onClick = { onKeyClick(DialerKey("", 8)) }, modifier = Modifier.fillMaxWidth()) {
                Text(LocalContext.current.getString(R.string.btn_call))
            }
        }
    }
}
