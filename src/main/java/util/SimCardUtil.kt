package util

import android.content.Context
import android.telephony.TelephonyManager

object SimCardUtil {
    fun isSimReady(context: Context): Boolean =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simState == TelephonyManager.SIM_STATE_READY

    /** How many SIM slots the device has (1 on a single-SIM phone). */
    fun getSimSlotCount(context: Context): Int =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.phoneCount ?: 1
}
