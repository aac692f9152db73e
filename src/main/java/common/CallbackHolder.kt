package common

import android.telephony.TelephonyCallback

/**
 * The one registered call-state callback, kept between broadcasts so that it is registered once
 * and can be unregistered when the call ends.
 */
object CallbackHolder {
    var telephonyCallback: TelephonyCallback? = null
}
