/*
 * Holds the entries of a settings menu as observable UI state. A private MutableStateFlow starts
 * with a UiState wrapping an empty SettingMenuViewState. The init block then passes it a fixed
 * ten-entry list through updateData, and readers reach it only through the read-only state
 * property. Each entry pairs a string-resource key with an icon, which a mapper builds from
 * IconSet.icons(), and with title and summary resource ids. Nothing in this class changes the list
 * after construction.
 */
package com.brimevik.qcontact.view.settings.menu.viewModel

import androidx.lifecycle.ViewModel
import com.brimevik.qcontact.R
import graphics.Painter
import iconset.IconSet
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import menuicons.AboutMapper
import menuicons.AccountMapper
import menuicons.BackupMapper
import menuicons.ContactMapper
import menuicons.DialerMapper
import menuicons.MessageMapper
import menuicons.PrefixMapper
import menuicons.SimMapper
import menuicons.ThemeMapper
import repository.PreferenceRepository
import resource.ResourceRepository
import uistate.UiState
import uistate.updateData

/**
 * Extends ViewModel, so the state and its menu list outlive configuration changes of the owning
 * screen and are built only once per ViewModel instance, in init.
 */
class SettingMenuScreenViewModel(
    private val preferenceRepository: PreferenceRepository,
    private val resourceRepository: ResourceRepository
) : ViewModel() {
    // ######################################################
    //  View State
    // ######################################################
    private val _state: MutableStateFlow<UiState<SettingMenuViewState>> =
        MutableStateFlow(
            UiState(
                data = SettingMenuViewState()
            )
        )
    /**
     * Exposes _state typed as StateFlow, so collectors can read the current UiState and observe
     * new values but cannot set one themselves; every call returns the same flow object.
     */
    val state: StateFlow<UiState<SettingMenuViewState>>
        get() = _state

    /**
     * The default empty list is what state holds before init supplies the entries, so anything
     * reading preferenceData has to cope with an empty list.
     */
    data class SettingMenuViewState(
        val preferenceData: List<SettingMenuData> = listOf()
    )

    /**
     * One menu row. key holds an R.string id of a key string, different for each of the ten
     * entries, so rows can be told apart; titleResId and summaryResId are resource ids left for
     * the renderer to resolve, and icon is an already-built Painter.
     */
    data class SettingMenuData(
        val key: Int,
        val icon: Painter,
        val titleResId: Int,
        val summaryResId: Int
    )

    /**
     * Entries appear in preferenceData in the order written here, with sim first and about last.
     * icons() is called again for each entry, and the contact and dialer-contact entries get their
     * icons from the same mapper with the same input.
     */
    init {
        //----------------------------------------------------------
        // Build the menu entries.
        //----------------------------------------------------------
        val iconSet = IconSet
        /**
         * All ten entries reach _state in one updateData call carrying one new
         * SettingMenuViewState, rather than in one update per entry.
         */
        _state.updateData(
            SettingMenuViewState(
                preferenceData =
                listOf(
                    SettingMenuData(
                        key = R.string.key_sim,
                        icon = SimMapper.icon(iconSet.icons()),
                        titleResId = R.string.title_sim_slot_system,
                        summaryResId = R.string.summary_sim_slot_system
                    ),
                    SettingMenuData(
                        key = R.string.key_prefix,
                        icon = PrefixMapper.icon(iconSet.icons()),
                        titleResId = R.string.title_manage_prefix_system,
                        summaryResId = R.string.title_manage_prefix
                    ),
                    SettingMenuData(
                        key = R.string.key_account,
                        icon = AccountMapper.icon(iconSet.icons()),
                        titleResId = R.string.title_manage_account_system,
                        summaryResId = R.string.summary_manage_account_system
                    ),
                    SettingMenuData(
                        key = R.string.key_contact,
                        icon = ContactMapper.icon(iconSet.icons()),
                        titleResId = R.string.title_contact_sort_system,
                        summaryResId = R.string.summary_contact_sort_system
                    ),
                    SettingMenuData(
                        key = R.string.key_dialer_contact,
                        icon = ContactMapper.icon(iconSet.icons()),
                        titleResId = R.string.title_contact_sort_dialer_system,
                        summaryResId = R.string.summary_contact_sort_dialer_system
                    ),
                    SettingMenuData(
                        key = R.string.key_dialer,
                        icon = DialerMapper.icon(iconSet.icons()),
                        titleResId = R.string.title_dialer_system,
                        summaryResId = R.string.summary_dialer_system
                    ),
                    SettingMenuData(
                        key = R.string.key_message,
                        icon = MessageMapper.icon(iconSet.icons()),
                        titleResId = R.string.title_message_custom,
                        summaryResId = R.string.title_message
                    ),
                    SettingMenuData(
                        key = R.string.key_backup,
                        icon = BackupMapper.icon(iconSet.icons()),
                        titleResId = R.string.title_backup_restore_custom,
                        summaryResId = R.string.summary_backup_restore_custom
                    ),
                    SettingMenuData(
                        key = R.string.key_theme,
                        icon = ThemeMapper.icon(iconSet.icons()),
                        titleResId = R.string.title_theme_system,
                        summaryResId = R.string.summary_theme_system
                    ),
                    SettingMenuData(
                        key = R.string.key_about,
                        icon = AboutMapper.icon(iconSet.icons()),
                        titleResId = R.string.title_about_system,
                        summaryResId = R.string.summary_about_system
                    )
                )
            )
        )
    }
}
