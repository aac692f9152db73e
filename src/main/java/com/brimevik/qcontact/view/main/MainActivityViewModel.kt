/*
 * Holds the main screen's state for the UI: the enabled custom tabs, which are loaded once when
 * the view model is built, a ViewState with dialog flags, ad banner height, missed count and
 * current index, and the two permission flags. Each setter builds a new ViewState with copy() from
 * the current one and publishes it through updateData, so setters can be called in any order.
 * Contact refresh and reload go straight to ContactDataContext, while tab position and theme go
 * through PreferenceRepository.
 */
package com.brimevik.qcontact.view.main

import android.content.Context
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.play.core.install.model.InstallStatus
import com.google.firebase.analytics.FirebaseAnalytics
import contact.ContactDataContext
import datasource.TabDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.PreferenceRepository
import model.TabItem
import model.toTabItem
import theme.AppTheme
import uistate.UiState
import uistate.showError
import uistate.updateData

class MainActivityViewModel(
    private val preferenceRepository: PreferenceRepository,
    val contactListDataContext: ContactDataContext,
    private val customTabRepository: TabDataSource
) : ViewModel() {

    // Tab 関連の状態
    private val _tabs = MutableStateFlow<List<TabItem>>(emptyList())
    val tabsFlow: StateFlow<List<TabItem>> = _tabs

    // UI 状態
    private val _viewState = MutableStateFlow(UiState(data = ViewState()))
    val viewStateFlow: StateFlow<UiState<ViewState>> = _viewState

    // Permission 状態
    private val _permissionState = MutableStateFlow(UiState(data = PermissionState()))
    val permissionStateFlow: StateFlow<UiState<PermissionState>> = _permissionState

    // その他の状態（Preferencesベース）
    val enabled = preferenceRepository.isEnabled()
    /**
     * Unlike enabled, which is read once when the view model is built, this getter asks the
     * repository again on every access.
     */
    val displayMode get() = preferenceRepository.getDisplayMode()

    init {
        // Custom Tabs の読み込み
        viewModelScope.launch {
            // Tabs stay an empty list until this load finishes, so collectors must handle empty
            // first. The tabs hidden in the tab editor (enable false) stay out.
            _tabs.emit(withContext(Dispatchers.IO) { customTabRepository.loadTabs() }.filter { it.enable }.map { it.toTabItem() })
        }

        // This runs right after the tab coroutine is launched, so it does not wait for the tab
        // load to finish.
        preferenceRepository.markLaunched()
    }

    /**
     * One copy() sets the flag, the key and the text together, so a collector never sees the
     * dialog shown without its key.
     */
    fun openCallLogDelete(requestKey: Int, typeString: String) {
        viewState = viewState.copy(
            showCallLogDeleteDialog = true,
            selectDeleteCallLogKey = requestKey,
            selectCallLogDeleteTypeText = typeString
        )
    }


    /**
     * Only the flag is cleared; the key and type text keep their last values until the next
     * openCallLogDelete.
     */
    fun hideCallLogDeleteDialog() {
        viewState = viewState.copy(showCallLogDeleteDialog = false)
    }

    fun setTabPosition(position: Int) {
        preferenceRepository.saveTabPosition(position)
    }

    /**
     * The stored theme is read on each call, so calling this after a theme change updates the user
     * property.
     */
    fun logThemeEvent(context: Context) {
        FirebaseAnalytics.getInstance(context).setUserProperty(
            "theme",
            AppTheme.nameOf(preferenceRepository.getTheme())
        )
    }

    fun showUpdateNotify() {
        viewState = viewState.copy(showUpdateNotify = true)
    }

    /** An update that an earlier start downloaded is offered for install (when updates are checked). */
    fun checkUpdate(activity: MainActivity) {
        // enabled was captured at construction, so a later preference change only takes effect in
        // a new view model.
        if (!enabled) return
        // The listener runs later when the info arrives; no failure listener is added, so a failed
        // lookup shows nothing.
        activity.presenter.appUpdateManager.appUpdateInfo.addOnSuccessListener {
            if (it.installStatus() == InstallStatus.DOWNLOADED) showUpdateNotify()
        }
    }

    fun hideUpdateNotify() {
        viewState = viewState.copy(showUpdateNotify = false)
    }

    // ContactDataContext に操作を委譲
    fun refreshContacts() = contactListDataContext.refresh()
    fun reloadContacts() = contactListDataContext.reload()

    /**
     * Every setter goes through this read-modify-write with copy(), so each update keeps the other
     * fields and publishes the whole state through updateData.
     */
    private var viewState
        get() = _viewState.value.data
        set(value) {
            _viewState.updateData(value)
        }

    private var permissionState
        get() = _permissionState.value.data
        set(value) {
            _permissionState.updateData(value)
        }

    fun showMessage(message: String) {
        _viewState.showError(message)
    }

    fun setAdViewHeight(height: Int) {
        viewState = viewState.copy(adViewHeight = height)
    }

    /**
     * With the default height of 56, hidden false gives 56.dp, and hidden true gives 0.dp whatever
     * height is stored.
     */
    fun getAdBannerHeight(hidden: Boolean): Dp {
        return if (hidden) {
            0.dp
        } else {
            viewState.adViewHeight.dp
        }
    }

    fun setMissedCount(data: Int) {
        viewState = viewState.copy(missedCount = data)
    }

    fun setCurrentIndex(index: Int) {
        viewState = viewState.copy(currentIndex = index)
    }

    /**
     * A new PermissionState replaces the old one, so both flags are set on every call.
     */
    fun setPermissionState(contactsPermission: Boolean, callLogPermission: Boolean) {
        permissionState = PermissionState(
            hasPermission = contactsPermission,
            hasLogPermission = callLogPermission
        )
    }

    /**
     * selectDeleteCallLogKey stays -1 until a delete dialog is opened, and adViewHeight stays 56
     * until setAdViewHeight is called.
     */
    data class ViewState(
        val showDialerFab: Boolean = false,
        val adViewHeight: Int = 56,
        val missedCount: Int = 0,
        val currentIndex: Int = 0,
        val showCallLogDeleteDialog: Boolean = false,
        val selectDeleteCallLogKey: Int = -1,
        val selectCallLogDeleteTypeText: String = "",
        val showUpdateNotify: Boolean = false
    )

    data class PermissionState(
        var hasPermission: Boolean = false,
        var hasLogPermission: Boolean = false
    )
}
