/*
 * Shows the prefix-exclusion Compose screen as the replace table's settings page, with the same
 * screen model type and UI as the exclusions, plus the settings activity's shared model.
 */
package replace

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.brimevik.qcontact.view.prefixExclude.PrefixExcludeScreenViewModel
import com.brimevik.qcontact.view.prefixExclude.ui.PrefixExcludeScreen
import com.brimevik.qcontact.view.settings.SettingActivityViewModel
import com.brimevik.qcontact.view.settings.general.BasePreferenceFragment

/** The replace table's settings page: the numbers dialled as they are, without a prefix. */
class ReplaceListFragment : BasePreferenceFragment() {
    /**
     * Scoped to this fragment: it outlives configuration changes but not the fragment.
     */
    private val viewModel: PrefixExcludeScreenViewModel by viewModels()
    private val settingViewModel: SettingActivityViewModel by activityViewModels()

    /**
     * A ComposeView needs no layout file; its content is set here, before the view is attached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { PrefixExcludeScreen(viewModel, settingViewModel) } }

    companion object {
        /**
         * Takes no arguments, so no bundle has to be read back.
         */
        fun forView() = ReplaceListFragment()
    }
}
