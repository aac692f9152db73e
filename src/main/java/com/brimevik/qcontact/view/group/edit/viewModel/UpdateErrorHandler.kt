/*
 * Exception handler for the update coroutine, used when a group is created or changed, that turns
 * its failure into a shown error.
 */
package com.brimevik.qcontact.view.group.edit.viewModel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class UpdateErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: GroupEditListScreenViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Because the failure comes before load(), the list is not fetched again.
        model.showError(exception.message)
    }
}
