/*
 * Logs errors to Logcat; a null message is logged empty.
 */
package util

import android.util.Log

object Logger {
    fun error(tag: String, message: String?) {
        Log.e(tag, message.orEmpty())
    }
}
