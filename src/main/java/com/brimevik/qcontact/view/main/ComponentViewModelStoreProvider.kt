/*
 * Turns a ComponentActivity into a no-argument function that hands back its ViewModelStore
 * whenever it is invoked.
 */
package com.brimevik.qcontact.view.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/** Returns the activity's [ViewModelStore]. */
class ComponentViewModelStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
