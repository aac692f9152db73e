package util

import android.util.Log

/** The app under a debugger: a group change is then written to the log once it is made. */
object Debug {
    fun isEnabled(): Boolean = android.os.Debug.isDebuggerConnected()

    fun refresh() {
        Log.d("Debug", "contact groups changed")
    }
}
