package util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent

object CallUtil {
    /** Starts the call intent; the error text when it can't be started, else null. */
    fun launch(activity: Activity, intent: Intent): String? = try {
        activity.startActivity(intent)
        null
    } catch (e: ActivityNotFoundException) {
        e.message ?: e.toString()
    } catch (e: SecurityException) {
        e.message ?: e.toString()
    }
}
