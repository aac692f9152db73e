/*
 * Yields the activity's default ViewModel factory when invoked, reading it from the activity at
 * call time rather than at construction.
 */
package com.brimevik.qcontact.view.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider3(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
