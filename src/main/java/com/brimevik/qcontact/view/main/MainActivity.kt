/*
 * MainActivity hosts the app's main tabbed screen. It waits for a non-empty tab list from
 * MainActivityViewModel, then either sends the user to PermissionActivity or loads contacts and
 * picks the startup tab. Each finished contact load starts a call-log fetch in
 * CallLogDataViewModel, whose missed-call count flows back into MainActivityViewModel. The Compose
 * content draws a pager with one screen per tab, each backed by its own view model, plus a confirm
 * dialog for deleting checked call-log entries and an update snackbar. Several activity-result
 * launchers reload contacts, restart the activity or close it, depending on what the launched
 * screen returns; ads appear only while the license state says no license is held.
 */
package com.brimevik.qcontact.view.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.CallLog
import android.provider.Settings
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.FabPosition
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import android.preference.PreferenceManager
import com.google.android.gms.ads.AdView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.brimevik.qcontact.LicenseViewModel
import com.brimevik.qcontact.R
import com.brimevik.qcontact.entity.db.MainTabInterface
import com.brimevik.qcontact.view.callLog.list.viewModel.CallLogListScreenViewModel
import com.brimevik.qcontact.view.contact.list.ui.ContactSearchScreen
import com.brimevik.qcontact.view.contact.list.ui.ContactStarScreen
import com.brimevik.qcontact.view.dialer.ui.DialerScreen
import com.brimevik.qcontact.view.group.list.ui.GroupScreen
import com.brimevik.qcontact.view.organization.ui.OrganizationScreen
import com.brimevik.qcontact.view.contact.list.viewModel.ContactSearchViewModel
import com.brimevik.qcontact.view.contact.list.viewModel.ContactStarScreenViewModel
import com.brimevik.qcontact.view.group.list.viewModel.GroupListScreenViewModel
import com.brimevik.qcontact.view.organization.viewModel.OrganizationScreenViewModel
import com.brimevik.qcontact.view.permission.PermissionActivity
import com.brimevik.qcontact.viewData.contact.CallLogDataViewModel
import ads.AdLogger
import common.BaseActivity
import contact.ContactDataContext
import viewmodel.DialerViewModel
import dialog.ConfirmDialog
import dialog.ConfirmDialogState
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions
import components.ValaScaffold
import uistate.UiState
import model.TabItem
import util.CallLogCleaner
import util.PermissionUtil
import util.ThemeUtil
import util.keyedViewModels
import java.util.Locale
import javax.inject.Inject

@RuntimePermissions
class MainActivity : BaseActivity() {
    @Inject lateinit var dialerViewModelFactory: DialerViewModel.Factory
    /**
     * Builds the three call-log list view models below, each with a different log type number.
     */
    @Inject lateinit var callLogViewModelFactory: CallLogListScreenViewModel.ViewModelAssistedFactory
    /**
     * Shared with the organization and contact screens, and used by the floating button to create
     * new contacts.
     */
    @Inject lateinit var contactDataContext: ContactDataContext
    @Inject lateinit var callLogFactoryAlt: CallLogListScreenViewModel.ViewModelAssistedFactory

    /**
     * Assigned in onCreate only when mainViewModel.enabled is true; as a lateinit, reading it
     * before or without that assignment throws.
     */
    lateinit var appUpdateManager: AppUpdateManager

    val mainViewModel: MainActivityViewModel by viewModels()
    val callLogDataViewModel: CallLogDataViewModel by viewModels()
    private val groupListViewModel: GroupListScreenViewModel by viewModels()
    private val contactStarViewModel: ContactStarScreenViewModel by viewModels()
    private val licenseViewModel: LicenseViewModel by viewModels()
    /**
     * Built through the injected assisted factory rather than the default view model factory.
     */
    private val dialerViewModel: DialerViewModel by viewModels {
        DialerViewModel.provideFactory(this, dialerViewModelFactory, "")
    }

    /**
     * The three call-log models share one class, so each is requested under its own key and built
     * with its own log type: 0 here, used by the INCOMING page.
     */
    private val callLogListViewModelFirst: CallLogListScreenViewModel by keyedViewModels({ "callLog0" }) {
        CallLogListScreenViewModel.provideFactory(this, callLogViewModelFactory, 0)
    }

    /**
     * Log type 1, used by the OUTGOING page.
     */
    private val callLogListViewModelSecond: CallLogListScreenViewModel by keyedViewModels({ "callLog1" }) {
        CallLogListScreenViewModel.provideFactory(this, callLogViewModelFactory, 1)
    }

    /**
     * Log type 3, used by the HISTORY page; the name does not match its key index.
     */
    private val callLogListViewModelFourth: CallLogListScreenViewModel by keyedViewModels({ "callLog3" }) {
        CallLogListScreenViewModel.provideFactory(this, callLogViewModelFactory, 3)
    }

    private val contactSearchViewModel: ContactSearchViewModel by viewModels()
    private val organizationViewModel: OrganizationScreenViewModel by viewModels()
    /**
     * Created in onCreate before setContent, so onStart, the Compose callbacks and the update
     * check all reach an initialized presenter.
     */
    lateinit var presenter: MainPresenter

    var installStateListener: InstallStateUpdatedListener? = null

    //広告バナー
    var adView: AdView? = null

    /**
     * Runs on the main looper, so onChange reaches the view model on the UI thread; the current
     * call-log permission is read again on every change.
     */
    val contentObserver: ContentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            callLogDataViewModel.refreshIfChanged(PermissionUtil.hasCallLogPermission(this@MainActivity))
        }
    }

    /**
     * Called from the tabsFlow observer and after PermissionActivity returns OK, so it can run
     * more than once. Example with a call-log launch and tabs [CONTACT(startup), INCOMING,
     * HISTORY]: index 1. If there is no incoming tab, it falls back to the startup tab, 0; with
     * neither, it uses 0. After choosing, it clears missed-call notifications and starts the
     * update check.
     */
    private fun selectStartupTab(data: List<TabItem>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotificationPermission()
        }

        // TextUtils.equals treats two nulls as equal and one null as unequal, so a plain launch
        // with no type and no extra takes the else branch; newIntent sets the extra checked here.
        if (TextUtils.equals(intent.type, CallLog.Calls.CONTENT_TYPE) ||
            (intent.hasExtra("extra_start") && TextUtils.equals(intent.extras?.getString("extra_start"), "call_log"))
        ) {
            // 着信履歴を表示させる
            var index = data.indexOfFirst { it.isInComing }

            // 着信が無い場合は、デフォルトを表示
            if (index < 0) {
                index = data.indexOfFirst {
                    it.startup
                }
            }

            // デフォルトを探しても見つからない場合は、起動時（最初）のタブ
            mainViewModel.setCurrentIndex(if(index >= 0) index else 0)
        } else {
            val index = data.indexOfFirst {
                it.startup
            }
            // デフォルトを探しても見つからない場合は、起動時（最初）のタブ
            mainViewModel.setCurrentIndex(if(index >= 0) index else 0)
        }

        // The missed-call notifications: the summary and the calls under it.
        CallLogCleaner.removeCallBack(this)

        mainViewModel.checkUpdate(this)
    }

    /**
     * 【パーミッション】通知許可のリクエスト
     */
    private fun requestNotificationPermission() {
        // 通知許可状態を読む
        val permission = ContextCompat.checkSelfPermission(
            this, Manifest.permission.POST_NOTIFICATIONS)
        // Read before the early return. True means the user has refused before but can still be
        // asked.
        val showRationale = shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
        // 許可済みの場合は、何もしない
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return
        }

        // 未許可の場合
        if (showRationale) {
            // When a rationale is due, no system dialog is shown; the app's notification settings
            // open in a new task instead.
            Toast.makeText(this, R.string.post_notifications_permission_ask_toast, Toast.LENGTH_LONG).show()
            // アプリの「通知の設定」を開く
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.brimevik.qcontact")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else {
            // システムのダイアログを表示
            requestPostNotificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * Also runs from onStart, so the presenter is started on each start while call-log permission
     * is held.
     */
    private fun onPermissionGranted() {
        if (PermissionUtil.hasCallLogPermission(this)) {
            presenter.start()
        }
    }

    /**
     * OK re-reads both permissions, loads the contacts, picks the startup tab, then starts the
     * presenter and loads the call log only if call-log permission is held. Cancel closes this
     * activity. Any other result code does nothing.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                mainViewModel.setPermissionState(
                    PermissionUtil.hasContactsPermission(this),
                    PermissionUtil.hasCallLogPermission(this))
                // As a start with the permission held: the contacts, the startup tab.
                mainViewModel.refreshContacts()
                // Reads the current tab list directly because the tabsFlow observer only launched
                // PermissionActivity for this emission and selected no tab.
                selectStartupTab(mainViewModel.tabsFlow.value)
                onPermissionGranted()
                //履歴読み込み
                if (PermissionUtil.hasCallLogPermission(this)) {
                    reloadCallLog()
                }
            } else if (result.resultCode == Activity.RESULT_CANCELED) {
                finish()
            }
        }

    //アクティビティの再起動
    private val restartLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Whatever the result, a fresh instance of this activity is started and this one
            // finished, so onCreate runs again from the start. The floating button's contact
            // creation uses this launcher.
            startActivity(Intent(this, this::class.java))
            finish()
        }
    /**
     * The result is ignored; contacts are reloaded on every return.
     */
    private val callLogReloadLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
            mainViewModel.reloadContacts()
        }

    /**
     * Passed to the star, dialer, group, organization and contact screens; only an OK result
     * reloads contacts.
     */
    private val refreshLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                mainViewModel.reloadContacts()
            }
        }

    /**
     * The reload is wrapped in launchWhenCreated, so it waits until the lifecycle is at least
     * CREATED.
     */
    val settingLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            lifecycleScope.launchWhenCreated {
                if (result.resultCode == Activity.RESULT_OK) {
                    mainViewModel.reloadContacts()
                }
            }
        }

    /**
     * 【パーミッション】通知許可のリクエスト
     */
    private val requestPostNotificationPermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        // 結果を受け取る
        if (!isGranted) {
            // After a refusal, a pending rationale leads only to a toast. Without one, the system
            // will not ask again, so the app's notification settings are also opened.
            val showRationale = shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
            // 「権限拒否しました」表示
            if (showRationale) {
                Toast.makeText(this, R.string.post_notifications_permission_ask_toast, Toast.LENGTH_LONG).show()
            } else {
                // 「今後も確認しない」がチェックされている場合
                Toast.makeText(this, R.string.post_notifications_permission_ask_toast, Toast.LENGTH_LONG).show()
                // アプリの「通知の設定」を開く
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.brimevik.qcontact")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
    }

    /**
     * The generated wrapper checks both permissions before calling this; a direct call, as in
     * permissionLauncher, skips that check.
     */
    @NeedsPermission(
        Manifest.permission.WRITE_CALL_LOG,
        Manifest.permission.READ_CALL_LOG
    )
    /**
     * Passes the current call-log permission into the fetch.
     */
    fun reloadCallLog() {
        callLogDataViewModel.fetchAsync(PermissionUtil.hasCallLogPermission(this))
    }

    /**
     * Unregisters only while call-log permission is held; called from onStop.
     */
    private fun unregisterCallLogObserver() {
        if (PermissionUtil.hasCallLogPermission(this)) {
            contentResolver.unregisterContentObserver(contentObserver)
        }
    }

    /**
     * Shown while showCallLogDeleteDialog is set. The message formats count_call_delete with the
     * view state's selectCallLogDeleteTypeText.
     */
    @Composable
    private fun CallLogDeleteConfirmDialog(
        state: UiState<MainActivityViewModel.ViewState>,
        confirm: () -> Unit,
        dismiss: () -> Unit,
        cancel: () -> Unit
    ) {
        ConfirmDialog(
            show = state.data.showCallLogDeleteDialog,
            state = ConfirmDialogState(
                title = getString(R.string.dialog_confirm_title),
                text = getString(R.string.count_call_delete, state.data.selectCallLogDeleteTypeText),
                confirmButton = getString(R.string.button_delete),
            ),
            confirm = confirm,
            dismiss = dismiss,
            cancel = cancel
        )
    }

    /** Asks to delete the calls chosen in the tab of [list]; the dialog says how many. */
    private fun openCallLogDelete(list: CallLogListScreenViewModel) {
        // Stores the tab's logType so deleteCheckCallLogs can find the same model later. Example:
        // three checked rows on the HISTORY page give the count "3".
        mainViewModel.openCallLogDelete(list.logType, list.viewState.value.data.checked.size.toString())
    }

    /** Deletes the calls chosen in the tab the dialog was opened from, with the calls merged into them. */
    private fun deleteCheckCallLogs() {
        // first throws NoSuchElementException if no model's logType equals the stored key; the key
        // comes from openCallLogDelete, which only receives these three models.
        val tab = listOf(callLogListViewModelFirst, callLogListViewModelSecond, callLogListViewModelFourth)
            .first { it.logType == mainViewModel.viewStateFlow.value.data.selectDeleteCallLogKey }
        val list = tab.viewState.value.data
        // Flattens every group in callLogSupportData and keeps the checked entries. Each one
        // expands to its own id plus the ids of its groupedItems. Example: checked id 10 with
        // grouped 11 and 12 gives [10, 11, 12].
        val ids = list.callLogSupportData.values.flatten().filter { it.id in list.checked }
            .flatMap { listOf(it.id) + it.groupedItems.map { merged -> merged.id } }
        // Each id is converted with toInt and spread as a vararg into a single delete call.
        callLogDataViewModel.deleteCallLog(*ids.map { it.toInt() }.toIntArray())
        // The selection is cleared and the dialog hidden right after the delete is issued; neither
        // waits for it to finish.
        tab.clearSelection()
        mainViewModel.hideCallLogDeleteDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result for request code 90 hides the update notice; every other result only
        // reaches the superclass.
        if (requestCode == 90 && resultCode == Activity.RESULT_CANCELED) {
            mainViewModel.hideUpdateNotify()
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    public override fun onCreate(savedInstanceState: Bundle?) {
        // The theme and the splash background are set before super.onCreate. The splash stays
        // visible until the Compose content below draws over it.
        ThemeUtil.applyTheme(this)
        window.setBackgroundDrawableResource(R.drawable.splash)
        super.onCreate(savedInstanceState)

        // Must come before the update check, which reads presenter.appUpdateManager.
        presenter = MainPresenterImpl(this)

        setContent {
            val licenseState = licenseViewModel.state.collectAsState()
            val permissionState = mainViewModel.permissionStateFlow.collectAsState()
            val viewState = mainViewModel.viewStateFlow.collectAsState()
            val data = mainViewModel.tabsFlow.collectAsState()

            val coroutineScope = rememberCoroutineScope()
            val context = LocalContext.current
            val snackbarState = remember { SnackbarHostState() }
            // Nothing is composed until tabs exist and the permission state allows them. Until
            // then only the splash window background shows. The search button inside scrolls to
            // the CONTACT page, if one exists, and clears its search text.
            if (data.value.isNotEmpty() && permissionState.value.data.hasPermission) {
                //Tab状態
                val index = viewState.value.data.currentIndex

                // The initial page comes from currentIndex only when the pager state is first
                // created; later changes to currentIndex do not scroll it.
                val pagerState =
                    rememberPagerState(
                        index,
                        pageCount = { data.value.size },
                    )

                //広告領域高さ
                val contentBottomPadding = mainViewModel.getAdBannerHeight(
                    licenseState.value.data.hasLicense
                )

                //全体のScaffold
                ValaScaffold(
                    state = viewState.value,
                    topBar = {
                        com.brimevik.qcontact.view.main.TopBar(
                            data = data.value,
                            pagerState = pagerState,
                            licenseState = licenseState.value.data,
                            onClickHelp = {
                                presenter.navigateHelpView()
                            },
                            onClickBilling = {
                                presenter.navigateBillingView(MainBillingType.NORMAL)
                            },
                            onClickSettings = {
                                presenter.navigateNewSettingView()
                            },
                            onClickSearch = {
                                // The contacts tab, its search cleared.
                                val search = data.value.indexOfFirst { it.name == MainTabInterface.TAB_KEY.CONTACT }
                                if (search >= 0) coroutineScope.launch { pagerState.scrollToPage(search) }
                                contactSearchViewModel.searchText = ""
                            },
                        )
                    },
                    floatingActionButton = {
                        MainScaffoldFloatingActionButton(
                            index = pagerState.currentPage,
                            data = data.value,
                            onClickAddContacts = {
                                contactDataContext.createRawContact(context, restartLauncher = restartLauncher)
                            },
                            onClickAddOfficialContacts = {
                                contactDataContext.createOfficialRawContact(context)
                            }
                        )
                    },
                    floatingActionButtonPosition = FabPosition.End,
                    snackbarHost = snackbarState,
                    // 広告バナー (licensed: no height)
                    bottomBar = {
                        if (!licenseState.value.data.hasLicense) {
                            // Only composed without a license; the banner is sized full width by
                            // the height computed above.
                            AndroidView(factory = BannerAdViewFactory(this), modifier = Modifier.fillMaxWidth().height(contentBottomPadding))
                        }
                    },
                    // The frame keeps the pager clear of the bars.
                    content = { _ ->
                        HorizontalPager(
                            state = pagerState,
                        ) { page ->
                            when (data.value[page].name) {
                                // Pages are matched by tab key, not by position, so the tab list's
                                // order sets the page order; a key with no branch here renders an
                                // empty page.
                                MainTabInterface.TAB_KEY.STAR -> {
                                    ContactStarScreen(viewModel = contactStarViewModel, dataUpdateResultLauncher = refreshLauncher)
                                }
                                MainTabInterface.TAB_KEY.DIALER -> {
                                    DialerScreen(
                                        viewModel = dialerViewModel,
                                        dateUpdateResultLauncher = refreshLauncher)
                                }
                                // logType 3: every call
                                MainTabInterface.TAB_KEY.HISTORY -> {
                                    // Reload asks mainViewModel to reload contacts. When the
                                    // contact state next finishes loading with contacts, the
                                    // observer in onCreate fetches the call log again.
                                    com.brimevik.qcontact.view.main.tab.CallLogTab(
                                        callLogListViewModelFourth,
                                        snackbarState,
                                        pagerState,
                                        onClickReload = {
                                            mainViewModel.reloadContacts()
                                        },
                                        onClickDelete = {
                                            openCallLogDelete(callLogListViewModelFourth)
                                        },
                                    )
                                }
                                // Only the HISTORY tab reloads on request. The INCOMING and OUTGOING
                                // tabs pass an empty reload action. logType 0: incoming calls
                                MainTabInterface.TAB_KEY.INCOMING -> {
                                    // Delete opens the dialog for this page's own model, which
                                    // deleteCheckCallLogs later finds again by its logType.
                                    com.brimevik.qcontact.view.main.tab.CallLogTab(
                                        callLogListViewModelFirst,
                                        snackbarState,
                                        pagerState,
                                        onClickReload = {},
                                        onClickDelete = {
                                            openCallLogDelete(callLogListViewModelFirst)
                                        },
                                    )
                                }
                                // logType 1: outgoing calls
                                MainTabInterface.TAB_KEY.OUTGOING -> {
                                    com.brimevik.qcontact.view.main.tab.CallLogTab(
                                        callLogListViewModelSecond,
                                        snackbarState,
                                        pagerState,
                                        onClickReload = {},
                                        onClickDelete = {
                                            openCallLogDelete(callLogListViewModelSecond)
                                        },
                                    )
                                }
                                // The group, organization and contact screens share
                                // refreshLauncher, so an OK from any screen they open reloads
                                // contacts.
                                MainTabInterface.TAB_KEY.GROUP -> {
                                    GroupScreen(
                                        viewModel = groupListViewModel,
                                        dataUpdateResultLauncher = refreshLauncher,
                                    )
                                }
                                MainTabInterface.TAB_KEY.ORGANIZATION -> {
                                    OrganizationScreen(organizationViewModel, contactDataContext, refreshLauncher)
                                }
                                MainTabInterface.TAB_KEY.CONTACT -> {
                                    ContactSearchScreen(
                                        contactSearchViewModel,
                                        contactDataContext,
                                        dataUpdateResultLauncher = refreshLauncher,
                                    )
                                }
                                else -> {}
                            }
                        }

                        CallLogDeleteConfirmDialog(
                            viewState.value,
                            confirm = {
                                deleteCheckCallLogs()
                            },
                            dismiss = ViewModelSyncAction(this),
                            cancel = ViewModelUpdateAction(this),
                        )
                        if (viewState.value.data.showUpdateNotify) {
                            // Keyed on the remembered snackbarState, so the effect runs once each
                            // time showUpdateNotify turns true and this branch enters composition.
                            // Leaving composition cancels it.
                            LaunchedEffect(snackbarState) {
                                showUpdateSnackbar(snackbarState, this@MainActivity)
                            }
                        }
                    }
                )
            }
        }

        // With enabled false, appUpdateManager is never assigned and no update check runs here.
        if (mainViewModel.enabled) {
            appUpdateManager = presenter.appUpdateManager

            presenter.checkAppUpdate()
        }

        //設定の初期化
        val pref = PreferenceManager.getDefaultSharedPreferences(this)
        // For a Japanese locale, 1 is written only when the key is missing, so a value saved
        // earlier is never overwritten.
        val currentLocale = Locale.getDefault()
        if (Locale.JAPANESE.language == currentLocale.language && !pref.contains(getString(R.string.key_top_activity_is_calllog))) {
            pref.edit().putInt(
                getString(R.string.key_top_activity_is_calllog),
                1)
                .apply()
        }

        // Empty tab lists are ignored. Each non-empty emission with contacts permission sets the
        // permission state, refreshes contacts and picks the startup tab again. Without contacts
        // permission, PermissionActivity is launched and its result is handled by
        // permissionLauncher. Call-log permission is not needed to pass this check.
        mainViewModel.tabsFlow.asLiveData().observe(this, { data ->
            if (data.any()) {
                if (PermissionUtil.hasContactsPermission(this)) {
                    mainViewModel.setPermissionState(
                        PermissionUtil.hasContactsPermission(this),
                        PermissionUtil.hasCallLogPermission(this))
                    mainViewModel.refreshContacts()
                    selectStartupTab(data)
                } else {
                    permissionLauncher.launch(
                        PermissionActivity.createIntent(this)
                    )
                }
            }
        })

        // Each finished load that has a contact list starts a call-log fetch with those contacts;
        // a load still in progress or with a null list is skipped.
        mainViewModel.contactListDataContext.stateFlow.asLiveData().observe(this, { data ->
            if (!data.isLoading && data.data.contacts != null) {
                callLogDataViewModel.fetchCallLog(
                    this,
                    data.data.contacts!!,
                    PermissionUtil.hasCallLogPermission(this)
                )
            }
        })

        // Every call-log state emission, including ones without a new fetch, pushes the
        // missed-call count to the main view model.
        callLogDataViewModel.uiStateFlow.asLiveData().observe(this, {
            mainViewModel.setMissedCount(it.data.missedCallCount)
        })

        // An interstitial ad is requested on every onCreate, which includes each restart through
        // restartLauncher, once the store has said that no licence is held.
        lifecycleScope.launch {
            // Suspends until the license state is connected and not loading. If that never
            // happens, the coroutine waits until lifecycleScope is cancelled on destroy.
            val license = licenseViewModel.state.first { it.data.connected && !it.isLoading }
            if (!license.data.hasLicense) AdLogger(this@MainActivity).apply {
                this.showInterstitialAd()
            }
        }
    }

    /**
     * Forwards the destroy only if a banner view is held.
     */
    override fun onDestroy() {
        super.onDestroy()
        adView?.destroy()
    }

    /**
     * Pauses the banner view, if held, while the activity is not in front.
     */
    override fun onPause() {
        super.onPause()
        adView?.pause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the two-argument handler from PermissionsDispatcher, which runs
        // reloadCallLog once both call-log permissions are granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()

        // On each resume with call-log permission, the view model is asked to refresh only if the
        // log has changed.
        if (PermissionUtil.hasCallLogPermission(this)) {
            callLogDataViewModel.refreshIfChanged(PermissionUtil.hasCallLogPermission(this))
        }

        // 広告バナー
        adView?.resume()
    }

    override fun onStart() {
        super.onStart()
        // Paired with presenter.onStop in onStop, so each visible period starts the presenter
        // while call-log permission is held.
        onPermissionGranted()
    }

    override fun onStop() {
        super.onStop()

        presenter.onStop()

        // Runs after the presenter stops, on every stop.
        unregisterCallLogObserver()
    }

    companion object {
        /**
         * The extra makes selectStartupTab open the first incoming-call tab, or fall back to the
         * startup tab.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra("extra_start", "call_log")
            }
        }
    }
}
