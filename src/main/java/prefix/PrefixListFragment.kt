/*
 * Shows the dialling prefixes' Compose screen as a settings page, handing it a fragment-scoped
 * screen model and the settings activity's shared model.
 */
package prefix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.brimevik.qcontact.view.prefix.PrefixListScreenViewModel
import com.brimevik.qcontact.view.prefix.ui.PrefixScreen
import com.brimevik.qcontact.view.settings.SettingActivityViewModel
import com.brimevik.qcontact.view.settings.general.BasePreferenceFragment

/** The dialling prefixes' settings page. */
class PrefixListFragment : BasePreferenceFragment() {
    /**
     * Scoped to this fragment: it outlives configuration changes but not the fragment.
     */
    val viewModel: PrefixListScreenViewModel by viewModels()
    /**
     * Scoped to the activity, so this page works on the same instance as the activity and its
     * other pages.
     */
    private val settingViewModel: SettingActivityViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { PrefixScreen(viewModel, settingViewModel) } }

    companion object {
        fun forView() = PrefixListFragment()
    }
}
