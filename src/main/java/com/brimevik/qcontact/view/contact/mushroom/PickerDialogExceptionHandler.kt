/*
 * Coroutine exception handler that reports a failed picker load as an error message on the view
 * model's state.
 */
package com.brimevik.qcontact.view.contact.mushroom

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class PickerDialogExceptionHandler(private val model: ContactMushroomSelectListActivityViewModel) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * A missing message is replaced with a fixed text.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // 例外が発生したときに呼ばれる処理.
        model.emitErrorMessage(exception.message ?: "show Picker Dialog Async Error")
    }
}
