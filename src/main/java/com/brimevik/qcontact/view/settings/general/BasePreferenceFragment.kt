package com.brimevik.qcontact.view.settings.general

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import common.BaseApplication

/** Base of the settings' screens: `by viewModels()` builds their ViewModels from the app's container. */
open class BasePreferenceFragment : Fragment() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (requireActivity().application as BaseApplication).viewModelFactory
}
