/*
 * Holds the UI state for a contact search list as a StateFlow of UiState wrapping ViewState. The
 * updateData, currentData and showError helpers replace that state. On construction a coroutine
 * loads the prefix and prefix-exclude lists, one after the other. Selecting a contact raises the
 * call dialog and clearing hides it. The email and SMS actions build SENDTO intents, and a
 * non-null result from CallUtil.launch is routed into the error state.
 */
package com.brimevik.qcontact.view.contact.list.viewModel

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope


import java.util.Locale

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import model.ContactData2
import model.Prefix
import model.PrefixExcludeItem
import model.PrefixExcludeMapper
import model.PrefixMapper

import repository.PrefixExcludeRepository
import repository.PrefixRepository

import textutil.TextConverter

import uistate.UiState
import uistate.currentData
import uistate.showError
import uistate.updateData

import util.CallUtil

class ContactSearchViewModel constructor(
    prefixRepository: PrefixRepository,
    prefixExcludeDataSource: PrefixExcludeRepository,
) : ViewModel() {

    /**
     * Only this class writes the mutable flow. Callers get it through the read-only state
     * property.
     */
    private val stateFlow = MutableStateFlow(UiState(data = ViewState()))
    val state: StateFlow<UiState<ViewState>> = stateFlow
    var searchText = ""

    /**
     * These are assigned only inside the init coroutine. Reading them before it completes, or
     * after getAll throws, raises UninitializedPropertyAccessException.
     */
    lateinit var prefixList: List<Prefix>
    lateinit var prefixExcludeList: List<PrefixExcludeItem>


    /**
     * The exclude list is fetched only after the prefix list has been fetched and mapped. If the
     * first getAll throws, neither list is assigned.
     */
    init {
        viewModelScope.launch {
            val prefixList =
                prefixRepository.getAll()
            this@ContactSearchViewModel.prefixList =
                prefixList.map { PrefixMapper.toPrefix(it) }
            val prefixExcludeList =
                prefixExcludeDataSource.getAll()
            this@ContactSearchViewModel.prefixExcludeList =
                prefixExcludeList.map { PrefixExcludeMapper.toItem(it) }
        }
    }

    fun selectContact(data: ContactData2) {
        // Selection and the dialog flag change in one copy, so collectors never see the dialog
        // flag without a selected contact.
        stateFlow.updateData(
            stateFlow.currentData().copy(selectData = data, showCallDialog = true)
        )
    }

    fun normalizeText(text: String): String {
        // The calls run innermost first: normalize, then unify, then simplify. The result is
        // lowercased with the device's default locale, so the same text may lowercase differently
        // under other locales.
        return TextConverter.simplify(TextConverter.unify(TextConverter.normalize(text)))
            .lowercase(Locale.getDefault())
    }

    fun clearSelection() {
        // Clears both fields together, mirroring selectContact.
        stateFlow.updateData(
            stateFlow.currentData().copy(selectData = null, showCallDialog = false)
        )
    }

    fun sendEmail(activity: Activity, address: String) {
        val intent = CallUtil.launch(
            activity,
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address"))
                .apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
        )
        // A non-null result from CallUtil.launch is passed to showError. A null result emits
        // nothing.
        intent?.let {
            stateFlow.showError(it)
        }
    }

    fun sendSms(activity: Activity, number: String) {
        val intent = CallUtil.launch(
            activity,
            Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$number"))
                .apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
        )
        // As with email, only a non-null launch result reaches the error state.
        intent?.let {
            stateFlow.showError(it)
        }
    }

    fun showError(message: String) {
        stateFlow.showError(message)
    }

    fun updateContactList(data: List<ContactData2>) {
        // Only the list is replaced. The selection, dialog flag and position are kept from the
        // current state.
        stateFlow.updateData(
            stateFlow.currentData().copy(contactListData = data)
        )
    }

    /**
     * Defaults are an empty list, position 0, no selection and a hidden dialog. That is the state
     * before any update.
     */
    data class ViewState(
        val contactListData: List<ContactData2> = emptyList(),
        val firstVisibilityPosition: Int = 0,
        val selectData: ContactData2? = null,
        val showCallDialog: Boolean = false,
    )
}
