/*
 * Shows the organization list from the view model's state once loading has finished, and a fading
 * progress bar while it is still loading. A lifecycle observer, registered while the screen is
 * composed, starts the fetch by calling the view model on ON_CREATE. Tapping a card opens the
 * contact list through the supplied result launcher and passes only the row's index.
 */
package com.brimevik.qcontact.view.organization.ui

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.brimevik.qcontact.view.contact.list.ContactListActivity
import com.brimevik.qcontact.view.organization.viewModel.OrganizationScreenViewModel
import component.ContactCard
import component.StyledProgressBar
import component.ItemClickListener
import contact.ContactDataContext
import model.OrganizationItem
import util.SimCardUtil
import util.getActivity

@Composable
fun OrganizationScreen(
    viewModel: OrganizationScreenViewModel,
    contactDataContext: ContactDataContext,
    dateUpdateResultLauncher: ActivityResultLauncher<Intent>
) {
    val context = LocalContext.current
    // collectAsState recomposes this function on every state emission, which switches between the
    // list and the progress bar.
    val stateHolder = viewModel.state.collectAsState()
    val activity = context.getActivity()
    val hasSimCard = SimCardUtil.isSimReady(context) // SIMカードがあるかどうか

    // While loading, the list leaves composition entirely, so the scroll state from
    // rememberLazyListState is dropped and the list starts at the top again after each reload.
    if (!stateHolder.value.isLoading) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            val listState = rememberLazyListState()
            LazyColumn(
                state = listState
            ) {
                val items = stateHolder.value.data.data
                // Keys must be unique; two companies may share a name, so rows are keyed by position.
                itemsIndexed(
                    items = items,
                    key = { index, _ -> index }
                ) { index, item ->
                    ContactCard(
                        item = item,
                        hasSimCard = hasSimCard,
                        onClick = object : ItemClickListener {
                            // The clicked item is not used; the intent gets the position index
                            // captured by itemsIndexed.
                            override fun onClick(data: OrganizationItem) {
                                // If no activity can be found from the context, the tap does
                                // nothing.
                                if (activity != null) {
                                    dateUpdateResultLauncher.launch(
                                        ContactListActivity.createOrganizationIntent(
                                            activity, index
                                        )
                                    )
                                }
                            }
                        }
                    )

                }
            }
        }
    }

    AnimatedVisibility(
        visible = stateHolder.value.isLoading,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        StyledProgressBar()
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifeCycle = lifecycleOwner.lifecycle
    // Keying on the view model keeps the same observer instance across recompositions, so
    // onDispose removes the exact observer that was added.
    val observer = remember(viewModel) {
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_CREATE) {
                viewModel.fetchOrganization()
            }
        }
    }

    DisposableEffect(lifeCycle) {
        // A newly added observer is brought up to the lifecycle's current state, so it gets
        // ON_CREATE at once if the lifecycle is already created; re-registering after the
        // lifecycle changes fetches again.
        lifeCycle.addObserver(observer)
        onDispose {
            lifeCycle.removeObserver(observer)
        }
    }

}
