/*
 * Exception handler for the coroutine started by save, so a failure there reaches the screen as an
 * error.
 */
package com.brimevik.qcontact.view.group.edit.viewModel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class EditDataErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: GroupEditListScreenViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null message shows nothing, since showError drops null.
        model.showError(exception.message)
    }
}
