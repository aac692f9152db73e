/*
 * Turns a ComponentActivity into a no-argument function yielding its default ViewModel factory,
 * fetched from the activity on each call.
 */
package com.brimevik.qcontact.view.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/** Returns the activity's default [ViewModelProvider.Factory]. */
class ViewModelFactoryProvider(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
