/*
 * Catches exceptions that escape coroutines launched to fetch or reset tabs, and shows them
 * through the view model's state, using a fixed message when the exception has none.
 */
package com.brimevik.qcontact.view.tab.viewModel

import kotlinx.coroutines.CoroutineExceptionHandler
import uistate.showError
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class TabFetchErrorHandler(
    private val model: TabEditViewModel
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.mutableState.showError(exception.message ?: "tab customize fetch async unknown error")
    }
}
