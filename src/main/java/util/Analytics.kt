/*
 * Sends one named event, with optional parameters, to Firebase Analytics.
 */
package util

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs one analytics event. */
fun trackEvent(context: Context, name: String, params: Bundle?) {
    FirebaseAnalytics.getInstance(context).logEvent(name, params)
}
