package common

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Base of the newer generation's activities: `by viewModels()` builds their ViewModels from the
 * app's container.
 */
open class BaseActivity : ComponentActivity() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as BaseApplication).viewModelFactory
}
