/*
 * Resolves creation extras for a view model, preferring the given producer's output and falling
 * back to the activity's defaults.
 */
package com.brimevik.qcontact.view.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasOrActivityDefault4(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras {
        val factoryPromise = extrasProducer?.invoke()
        // Null here means no producer was passed, since a producer cannot return null.
        if (factoryPromise != null) {
            return factoryPromise
        }
        return activity.defaultViewModelCreationExtras
    }
}
