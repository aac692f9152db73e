/*
 * Does the same call-timer bookkeeping as CallStateHandler, for the PhoneStateListener path used
 * below API level 31. Idle resets the stored timer start to 0. Offhook after a stored idle state
 * records the start time and enqueues CallTimerWorker. Each state is finally saved as
 * "phone_state". Both paths share these preference keys and the unique work name, so the stored
 * values mean the same on either path. Unlike CallStateHandler, idle here leaves the listener
 * registered.
 */
package com.brimevik.qcontact

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.brimevik.qcontact.worker.CallTimerWorker
import helper.PreferenceHelper
import java.util.Calendar
import preference.SharedPrefs

class CallStateListener(
    private val context: Context,
    private val workManager: WorkManager
): PhoneStateListener()  {
    override fun onCallStateChanged(state: Int, phoneNumber: String?) {
        super.onCallStateChanged(state, phoneNumber)
        // Ringing has no branch of its own; it only updates the stored state below.
        when (state) {
            TelephonyManager.CALL_STATE_IDLE -> {
                SharedPrefs.getDefault(context).edit()
                    .putLong(context.getString(R.string.pref_key_call_timer_start), 0)
                    .apply()
            }
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                if (PreferenceHelper.getPreferenceCall(context, R.string.prep_call_timer, false)) {
                    val recordingState =  SharedPrefs.getDefault(context).getInt("phone_state", TelephonyManager.CALL_STATE_IDLE)
                    // The stored previous state defaults to CALL_STATE_IDLE. So the
                    // timer starts only for idle to offhook, a dialled call; answering a ringing
                    // call skips it.
                    if(recordingState==TelephonyManager.CALL_STATE_IDLE) {
                        SharedPrefs.getDefault(context).edit()
                            .putLong(
                                context.getString(R.string.pref_key_call_timer_start),
                                Calendar.getInstance().timeInMillis
                            )
                            .apply()
                        val callTimer =
                            OneTimeWorkRequest.from(CallTimerWorker::class.java)

                        // Uses the same unique name and REPLACE policy as CallStateHandler, so a
                        // second offhook start replaces a pending timer rather than adding another
                        // one.
                        workManager.run {
                            enqueueUniqueWork("CallTimerWorker",
                                ExistingWorkPolicy.REPLACE,
                                callTimer)
                        }
                    }
                }
            }
        }

        // This is written last so that the offhook check above sees the state from before this
        // event.
        SharedPrefs.getDefault(context).edit()
            .putInt("phone_state", state ).apply()
    }
}
