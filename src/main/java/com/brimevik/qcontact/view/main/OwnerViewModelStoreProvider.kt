/*
 * Turns a ComponentActivity into a no-argument function that returns its ViewModelStore each time
 * it is invoked.
 */
package com.brimevik.qcontact.view.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/** Returns the owning activity's [ViewModelStore]. */
class OwnerViewModelStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
