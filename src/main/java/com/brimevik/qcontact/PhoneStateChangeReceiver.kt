/*
 * Registers a call-state listener when its broadcast arrives. From API level 31 it uses
 * TelephonyCallback with CallStateHandler; below that it uses PhoneStateListener with
 * CallStateListener. Registrations are kept in static holders because each broadcast gets a new
 * receiver instance. Those holders decide whether an earlier registration is replaced or reused.
 */
package com.brimevik.qcontact

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.work.WorkManager
import common.CallStateCallback
import common.CallbackHolder

class PhoneStateChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (Build.VERSION_CODES.S<=Build.VERSION.SDK_INT){
            registerCallStateListener(context)
        } else {
            try {
                val telephony =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val workManager = WorkManager.getInstance(context)
                val listener = CallStateListener(context, workManager)
                // Stops the listener from the previous broadcast before starting a new one, so
                // only one CallStateListener reacts to each state change. Any exception from these
                // calls is logged, and the broadcast then ends.
                phoneStateListener?.let { telephony.listen(it, PhoneStateListener.LISTEN_NONE) }
                phoneStateListener = listener
                telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
            } catch (e: Exception){
                Log.e(TAG,":${e}")
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.S)
    fun registerCallStateListener(context:Context){
        // Reuses an existing callback. A new one is registered only after CallStateHandler has
        // cleared the holder on idle.
        if(null==CallbackHolder.telephonyCallback) {
            val workManager = WorkManager.getInstance(context)
            val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            if(null!=telephony) {
                val mainExecutor = ContextCompat.getMainExecutor(context)
                val callListener = CallStateCallback(CallStateHandler(context, workManager))
                CallbackHolder.telephonyCallback = callListener
                telephony.registerTelephonyCallback(mainExecutor, callListener)
            }
        }
    }

    companion object {
        private val TAG:String = PhoneStateChangeReceiver::class.java.simpleName
        /**
         * Kept in the companion so that the listener reference outlives the short-lived receiver
         * instance that registered it.
         */
        private var phoneStateListener: PhoneStateListener? = null
    }
}
