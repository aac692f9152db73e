/*
 * Shows the first-start permission explanation as a column of title, message and one start button.
 * The button only calls onShowAppStart, so any permission request happens in that callback.
 */
package com.brimevik.qcontact.view.permission

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brimevik.qcontact.R

/**
 * First start: says which permissions the app needs and asks for them on one button.
 */
@Composable
fun PermissionScreen(viewModel: PermissionViewModel, onShowAppStart: () -> Unit) {
    MaterialTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // spacedBy with CenterVertically keeps 16 dp between the items and centres the group
            // vertically in the space the column receives.
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(stringResource(R.string.permission_title), style = MaterialTheme.typography.headlineSmall)
                Text(stringResource(R.string.permission_message))
                // The tap is only passed on; nothing here asks for a permission or checks one.
                Button(onClick = onShowAppStart) {
                    Text(stringResource(R.string.permission_start))
                }
            }
        }
    }
}
