/*
 * Hosts the settings menu screen in a ComposeView. It uses its own menu view model and the
 * activity-wide settings view model. Menu entries call back into the activity to open their
 * screens.
 */
package grouplist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.brimevik.qcontact.view.settings.SettingActivityViewModel
import com.brimevik.qcontact.view.settings.general.BasePreferenceFragment
import com.brimevik.qcontact.view.settings.menu.ui.SettingMenuScreen
import com.brimevik.qcontact.view.settings.menu.viewModel.SettingMenuScreenViewModel
import common.BaseActivity

/** The settings' first page: the settings menu, whose entries open their screens. */
class GroupListFragment : BasePreferenceFragment() {
    /**
     * Scoped to this fragment, so it is dropped along with it.
     */
    private val viewModel: SettingMenuScreenViewModel by viewModels()
    /**
     * Scoped to the activity, so it is shared with the activity's other fragments.
     */
    private val settingViewModel: SettingActivityViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The host activity must be a BaseActivity, or the cast throws ClassCastException on
            // the first navigation.
            setContent { SettingMenuScreen(viewModel, settingViewModel) { (requireActivity() as BaseActivity).navigateTo(it) } }
        }

    companion object {
        /**
         * Takes no arguments, so every instance starts with the same state.
         */
        fun forView() = GroupListFragment()
    }
}
