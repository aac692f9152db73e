package util

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge

object EdgeToEdge {
    /** Draws the activity behind the system bars; called before super.onCreate. */
    fun enable(activity: ComponentActivity) {
        activity.enableEdgeToEdge()
    }
}
