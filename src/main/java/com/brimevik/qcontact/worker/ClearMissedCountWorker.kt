/*
 * Background job that clears the missed-call count through CallLogCleaner and reports success once
 * that call returns.
 */
package com.brimevik.qcontact.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import util.CallLogCleaner

class ClearMissedCountWorker(
    context: Context,
    params: WorkerParameters
) : Worker(context, params) {

    override fun doWork(): Result {
        CallLogCleaner.clearMissedCount(applicationContext)
        return Result.success()
    }

    companion object
}
