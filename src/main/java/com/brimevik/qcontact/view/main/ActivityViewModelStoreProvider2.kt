/*
 * Returns the activity's ViewModelStore on each call, looked up at invocation rather than
 * construction.
 */
package com.brimevik.qcontact.view.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider2(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
