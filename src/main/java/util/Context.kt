package util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** The activity behind a context (a composable's context may wrap it), or null when there is none. */
fun Context.getActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.getActivity()
    else -> null
}
