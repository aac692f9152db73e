/*
 * Reacts to call-state codes on the TelephonyCallback path. Because CallStateHandler is itself a
 * function of the state code, it can be passed on as a plain (Int) -> Unit. On idle it clears the
 * stored timer start and unregisters the callback kept in CallbackHolder. On offhook that follows
 * a stored idle state, it stores the current time and starts CallTimerWorker. Every state is then
 * written to the "phone_state" preference, which the next call reads as the previous state.
 */
package com.brimevik.qcontact

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Log
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.brimevik.qcontact.worker.CallTimerWorker
import common.CallbackHolder
import helper.PreferenceHelper
import java.util.Calendar
import preference.SharedPrefs

class CallStateHandler(
    private val context: Context,
    private val workManager: WorkManager
) : (Int) -> Unit {
    override fun invoke(callState: Int) {
        handleCallState(callState)
    }

    /**
     * States other than idle and offhook, such as ringing, only reach the final write. That write
     * is what later stops a ringing-then-answered call from starting the timer.
     */
    private fun handleCallState(callState: Int) {
        when (callState) {
            TelephonyManager.CALL_STATE_IDLE -> {
                Log.d("callback_callhook","start idle state proc")
                SharedPrefs.getDefault(context).edit()
                    .putLong(context.getString(R.string.pref_key_call_timer_start), 0)
                    .apply()
                // Clearing the holder lets PhoneStateChangeReceiver register a fresh callback on
                // its next broadcast, since it registers only while the holder is null. Until
                // then, this handler gets no further states.
                CallbackHolder.telephonyCallback?.let {
                    val telephony =  context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                    telephony?.unregisterTelephonyCallback(it)
                }
                CallbackHolder.telephonyCallback = null

                Log.d("callback_callhook","idle unregister")

            }
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                if (PreferenceHelper.getPreferenceCall(context, R.string.prep_call_timer, false)) {
                    val recordingState =  SharedPrefs.getDefault(context).getInt("phone_state", TelephonyManager.CALL_STATE_IDLE)
                    // Same rule as CallStateListener: the default is CALL_STATE_IDLE, so only
                    // idle to offhook, a dialled call, stores the start time and starts the timer.
                    if(recordingState==TelephonyManager.CALL_STATE_IDLE) {
                        SharedPrefs.getDefault(context).edit()
                            .putLong(
                                context.getString(R.string.pref_key_call_timer_start),
                                Calendar.getInstance().timeInMillis
                            )
                            .apply()

                        val callTimer =
                            OneTimeWorkRequest.from(CallTimerWorker::class.java)

                        workManager.run {
                            // REPLACE cancels any unfinished worker under the same unique name, so
                            // only one timer runs at a time.
                            enqueueUniqueWork("CallTimerWorker",
                                ExistingWorkPolicy.REPLACE,
                                callTimer)
                        }
                        Log.d("callback_callhook","workerStart")
                    }

                }

            }
        }

        // This must stay after the when block, because the offhook branch reads the previous state
        // before this line overwrites it.
        SharedPrefs.getDefault(context).edit()
            .putInt("phone_state", callState ).apply()

    }
}
