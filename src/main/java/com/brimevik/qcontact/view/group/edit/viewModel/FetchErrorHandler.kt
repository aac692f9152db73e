/*
 * Exception handler for the load and delete jobs that shows no error and instead writes the
 * current data back into the state.
 */
package com.brimevik.qcontact.view.group.edit.viewModel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import uistate.currentData
import uistate.updateData

class FetchErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: GroupEditListScreenViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The list stays as it was before the failed job.
        model.uiState.updateData(model.uiState.currentData())
    }
}
