/*
 * Shows the account settings page as a Compose screen inside a preference fragment. The screen
 * gets two view models: one owned by this fragment and one shared with the settings activity.
 */
package com.brimevik.qcontact.view.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.brimevik.qcontact.view.account.ui.AccountEditScreen
import com.brimevik.qcontact.view.account.viewModel.AccountEditListScreenViewModel
import com.brimevik.qcontact.view.settings.SettingActivityViewModel
import com.brimevik.qcontact.view.settings.general.BasePreferenceFragment

/** The accounts' settings page: which accounts' contacts the lists show. */
class AccountEditFragment : BasePreferenceFragment() {
    private val viewModel: AccountEditListScreenViewModel by viewModels()
    /**
     * Scoped to the hosting activity, so every fragment of the settings activity sees the same
     * instance.
     */
    private val settingViewModel: SettingActivityViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { AccountEditScreen(viewModel, settingViewModel) } }

    companion object {
        /**
         * Takes no arguments. The screen gets everything it needs from the two view models.
         */
        fun forView() = AccountEditFragment()
    }
}
