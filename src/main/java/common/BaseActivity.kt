package common

import androidx.activity.ComponentActivity

/**
 * Base of the newer generation's plain activities (call, settings, contact picker, Mushroom).
 */
open class BaseActivity : ComponentActivity()
