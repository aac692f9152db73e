/*
 * Builds the general settings screen as one flat list of preference items and publishes it through
 * a read-only StateFlow wrapped in UiState. Each stored value is read from PreferenceRepository,
 * with a default supplied at each read. Category items sit in the list directly before the items
 * they head, so the order of the list is the order on screen. The init block fills the list as
 * soon as the view model is built, and loadPreferences can be called again later to re-read every
 * stored value. showError moves the same state flow into its error form.
 */
package com.brimevik.qcontact.view.settings.general.viewModel

import android.text.TextUtils

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import java.util.Locale

import preference.CategoryPreference
import preference.CheckPreference
import preference.InfoPreference
import preference.ListPreference
import preference.PreferenceItem
import preference.SliderPreference
import preference.SwitchPreference

import repository.PreferenceRepository

import uistate.UiState
import uistate.currentData
import uistate.showError
import uistate.updateData

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * The repository is the only source of stored values here: the shown code only calls its
 * getBoolean and getInt and never writes back.
 */
class GeneralPreferenceScreenViewModel(
    private val preferenceRepository: PreferenceRepository
)
    : ViewModel(){

    /**
     * This holds an empty PreferenceViewState until loadPreferences replaces it, so state always
     * has data to read.
     */
    private val mutableState = MutableStateFlow(
        UiState(
            data = PreferenceViewState()
        )
    )
    /**
     * The mutable flow is exposed under the StateFlow type, so callers of state cannot emit into
     * it.
     */
    val state: StateFlow<UiState<PreferenceViewState>> = mutableState

    /**
     * Property initializers and init blocks run in the order they are written. If this block moved
     * above mutableState, loadPreferences would read that property before it is assigned and fail.
     */
    init{
        loadPreferences()
    }

    /**
     * All repository reads happen synchronously on the calling thread, including the first call
     * from init. The current data is copied with only preferenceData swapped, so any other fields
     * it holds carry over.
     */
    fun loadPreferences() {
        val preferencesList = getPreferencesList()
        mutableState.updateData(
            mutableState.currentData().copy(
                preferenceData = preferencesList
            )
        )
    }

    /**
     * The first constructor argument of each stored item is also the key passed to the repository,
     * which keeps each item paired with its own value. The add order sets the display order.
     */
    private fun getPreferencesList(): ArrayList<PreferenceItem> {
        val preferencesList = arrayListOf<PreferenceItem>()

        // The variable is typed as PreferenceItem so it can be reassigned to each subtype below.
        // This first item takes only fixed arguments and reads nothing from the repository.
        var preference: PreferenceItem = InfoPreference(
            2131952110,
            2131952111,
            2131952111,
            "1417"
        )
        preferencesList.add(preference)
        preference = SwitchPreference(
            2131952088,
            2131952090,
            2131952089,
            preferenceRepository.getBoolean(2131952088, true)
        )
        preferencesList.add(preference)

        // -----
        preference = CategoryPreference(
            2131951704
        )
        preferencesList.add(preference)
        // This list read defaults to 1, while every other getInt call in this method defaults to
        // 0.
        preference = ListPreference(
            2131952161,
            2131952162,
            2130903052,
            preferenceRepository.getInt(2131952161, 1)
        )
        preferencesList.add(preference)
        preference = CheckPreference(
            2131952099,
            2131952101,
            2131952100,
            preferenceRepository.getBoolean(2131952099, false)
        )
        preferencesList.add(preference)
        preference = ListPreference(
            2131952120,
            2131952121,
            2130903046,
            preferenceRepository.getInt(2131952120, 0)
        )
        preferencesList.add(preference)

        // The default is Color.White packed as ARGB, which is 0xFFFFFFFF, or -1 as a signed Int.
        // The stored value is therefore a packed colour, not a position.
        val sliderValue = preferenceRepository.getInt(2131952117, Color.White.toArgb())

        // The slider's third constructor argument doubles as the key for this boolean, so the
        // slider reads two keys and both values are fetched before it is built.
        val sliderAutoEnable = preferenceRepository.getBoolean(2131952118, false)
        preference = SliderPreference(
            2131952117,
            2131952119,
            2131952118,
            sliderValue,
            sliderAutoEnable
        )
        preferencesList.add(preference)

        // -----
        preference = CategoryPreference(
            2131951707
        )
        preferencesList.add(preference)
        preference = SwitchPreference(
            2131952096,
            2131952098,
            2131952097,
            preferenceRepository.getBoolean(2131952096, true)
        )
        preferencesList.add(preference)
        preference = SwitchPreference(
            2131952141,
            2131952143,
            2131952142,
            preferenceRepository.getBoolean(2131952141, false)
        )
        preferencesList.add(preference)
        preference = SwitchPreference(
            2131952144,
            2131952146,
            2131952145,
            preferenceRepository.getBoolean(2131952144, true)
        )
        preferencesList.add(preference)
        preference = SwitchPreference(
            2131952150,
            2131952152,
            2131952151,
            preferenceRepository.getBoolean(2131952150, false)
        )
        preferencesList.add(preference)
        preference = SwitchPreference(
            2131952147,
            2131952149,
            2131952148,
            preferenceRepository.getBoolean(2131952147, false)
        )
        preferencesList.add(preference)
        preference = SwitchPreference(
            2131952093,
            2131952095,
            2131952094,
            preferenceRepository.getBoolean(2131952093, true)
        )
        preferencesList.add(preference)
        preference = ListPreference(
            2131952091,
            2131952092,
            2130903042,
            preferenceRepository.getInt(2131952091, 0)
        )
        preferencesList.add(preference)
        preference = SwitchPreference(
            2131952131,
            2131952133,
            2131952132,
            preferenceRepository.getBoolean(2131952131, true)
        )
        preferencesList.add(preference)
        preference = SwitchPreference(
            2131952134,
            2131952136,
            2131952135,
            preferenceRepository.getBoolean(2131952134, true)
        )
        preferencesList.add(preference)
        preference = SwitchPreference(
            2131952153,
            2131952155,
            2131952154,
            preferenceRepository.getBoolean(2131952153, false)
        )
        preferencesList.add(preference)

        // -----
        preference = CategoryPreference(
            2131951708
        )
        preferencesList.add(preference)
        preference = SwitchPreference(
            2131952126,
            2131952128,
            2131952127,
            preferenceRepository.getBoolean(2131952126, true)
        )
        preferencesList.add(preference)
        preference = SwitchPreference(
            2131952069,
            2131952071,
            2131952070,
            preferenceRepository.getBoolean(2131952069, false)
        )
        preferencesList.add(preference)
        preference = SwitchPreference(
            2131952123,
            2131952125,
            2131952124,
            preferenceRepository.getBoolean(2131952123, false)
        )
        preferencesList.add(preference)
        preference = ListPreference(
            2131952129,
            2131952130,
            2130903048,
            preferenceRepository.getInt(2131952129, 0)
        )
        preferencesList.add(preference)

        // -----
        preference = CategoryPreference(
            2131951706
        )
        preferencesList.add(preference)
        // Off by default when the device country is Japan
        preference = SwitchPreference(
            2131952137,
            2131952139,
            2131952138,
            preferenceRepository.getBoolean(2131952137, !TextUtils.equals("jp", Locale.getDefault().country.lowercase(Locale.getDefault()))),
        )
        // The default above lowercases the country code before comparing it. Locale "ja_JP" gives
        // "jp", so the default is false, while "en_US" gives "us", so the default is true. A
        // locale with an empty country also defaults to true. A stored value still overrides
        // whichever default is computed.
        preferencesList.add(preference)
        preference = SwitchPreference(
            2131952112,
            2131952114,
            2131952113,
            preferenceRepository.getBoolean(2131952112, true),
        )
        preferencesList.add(preference)
        preference = ListPreference(
            2131952156,
            2131952157,
            2130903051,
            preferenceRepository.getInt(2131952156, 0)
        )
        preferencesList.add(preference)
        preference = SwitchPreference(
            2131952073,
            2131952075,
            2131952074,
            preferenceRepository.getBoolean(2131952073, true),
        )
        preferencesList.add(preference)
        preference = SwitchPreference(
            2131952076,
            2131952078,
            2131952077,
            preferenceRepository.getBoolean(2131952076, true),
        )
        preferencesList.add(preference)

        // -----
        preference = CategoryPreference(
            2131951710
        )
        preferencesList.add(preference)
        preference = SwitchPreference(
            2131952104,
            2131952106,
            2131952105,
            preferenceRepository.getBoolean(2131952104, true)
        )
        preferencesList.add(preference)
        preference = SwitchPreference(
            2131952158,
            2131952160,
            2131952159,
            preferenceRepository.getBoolean(2131952158, true)
        )
        preferencesList.add(preference)
        preference = SwitchPreference(
            2131952107,
            2131952109,
            2131952108,
            preferenceRepository.getBoolean(2131952107, true)
        )
        preferencesList.add(preference)

        // -----
        preference = CategoryPreference(
            2131951709
        )
        preferencesList.add(preference)
        preference = SwitchPreference(
            2131952079,
            2131952081,
            2131952080,
            preferenceRepository.getBoolean(2131952079, true)
        )
        preferencesList.add(preference)

        // -----
        preference = CategoryPreference(
            2131951705
        )
        preferencesList.add(preference)
        preference = SwitchPreference(
            2131952085,
            2131952087,
            2131952086,
            preferenceRepository.getBoolean(2131952085, false)
        )
        preferencesList.add(preference)
        preference = ListPreference(
            2131952082,
            2131952083,
            2130903041,
            preferenceRepository.getInt(2131952082, 0)
        )
        preferencesList.add(preference)
        // The ArrayList is returned mutable, but once stored in PreferenceViewState it is only
        // reachable through its List type.
        return preferencesList
    }

    /**
     * Function to set State to error with given message.
     *
     * @param message A descriptive error message to be shown.
     */
    fun showError(message: String) {
        mutableState.showError(message)
    }


    /**
     * Data class representing the view state of the preference screen.
     *
     * @property preferenceData Represents the preference data for the view state.
     */
    data class PreferenceViewState(
        val preferenceData: List<PreferenceItem> = listOf(),

        )
}
