package common

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Base of the newer generation's activities: `by viewModels()` builds their ViewModels from the
 * app's container, which also fills their @Inject fields.
 */
open class BaseActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as BaseApplication).inject(this)
        super.onCreate(savedInstanceState)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as BaseApplication).viewModelFactory
}
