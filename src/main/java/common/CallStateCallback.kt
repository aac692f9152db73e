package common

import android.os.Build
import android.telephony.TelephonyCallback
import androidx.annotation.RequiresApi

/**
 * The call-state callback of API 31 and later: hands every new call state to the handler.
 */
@RequiresApi(Build.VERSION_CODES.S)
class CallStateCallback(private val handler: (Int) -> Unit) : TelephonyCallback(), TelephonyCallback.CallStateListener {
    override fun onCallStateChanged(state: Int) {
        handler(state)
    }
}
