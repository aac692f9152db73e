package quickcall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import com.brimevik.qcontact.R
import com.brimevik.qcontact.view.settings.SettingActivityViewModel
import com.brimevik.qcontact.view.settings.general.BasePreferenceFragment

/** The quick-call block list's settings page: the app holds no such list, so the page stands empty under its title. */
class QuickCallBlockListFragment : BasePreferenceFragment() {
    private val settingViewModel: SettingActivityViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FrameLayout(requireContext())

    override fun onResume() {
        super.onResume()
        settingViewModel.setTitle(getString(R.string.advanced_temporary_setting_title))
        settingViewModel.clearToolbarButtons()
    }

    companion object {
        fun forView() = QuickCallBlockListFragment()
    }
}
