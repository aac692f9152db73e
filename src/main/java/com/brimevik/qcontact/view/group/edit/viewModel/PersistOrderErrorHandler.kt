/*
 * Exception handler for the persistOrder coroutine that turns any failure there into an error
 * message on the screen state.
 */
package com.brimevik.qcontact.view.group.edit.viewModel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class PersistOrderErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: GroupEditListScreenViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A failure here skips the reload that persistOrder would otherwise start.
        model.showError(exception.message)
    }
}
