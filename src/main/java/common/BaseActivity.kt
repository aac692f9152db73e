package common

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Base of the newer generation's activities: `by viewModels()` builds their ViewModels from the
 * app's container, which also fills their @Inject fields. An activity that hosts screens opens them
 * by the string resource that names them (navigateTo).
 */
open class BaseActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as BaseApplication).inject(this)
        super.onCreate(savedInstanceState)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as BaseApplication).viewModelFactory

    /** Opens the screen the string resource names; an activity without such screens opens none. */
    open fun navigateTo(resId: Int) {}

    /** Shows the licences of the libraries the app uses. */
    open fun showOssLicense() {}

    /** Opens the phone's blocked numbers. */
    open fun refreshBlockedNumbers() {}
}
