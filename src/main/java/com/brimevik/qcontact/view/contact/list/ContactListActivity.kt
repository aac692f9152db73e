/*
 * Shows a contact list as a horizontal pager of contact pages with a tab row beneath, plus a
 * search overlay, a call dialog and, for users without a license, an ad banner at the bottom.
 * onCreate reads the list type and starting index from the launch intent before viewModel is first
 * used, because the view-model factory reads both values at that moment; it then calls setup and
 * renders everything from the view model's uiState. Taps resolve a contact id and open the detail
 * screen through refreshLauncher, whose OK result reloads the list and passes OK back to this
 * activity's caller. Page changes write back into index and are reported to the view model, and
 * the banner follows the activity's pause, resume and destroy callbacks.
 */
package com.brimevik.qcontact.view.contact.list

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.brimevik.qcontact.LicenseViewModel
import com.brimevik.qcontact.view.contact.detail.ContactDetailActivity
import com.brimevik.qcontact.view.contact.list.ui.ContactPage
import com.brimevik.qcontact.view.contact.list.ui.ContactSearchList
import com.brimevik.qcontact.view.contact.list.ui.ContactTabRow
import com.brimevik.qcontact.view.contact.list.ui.OnTabClickListener
import com.brimevik.qcontact.view.contact.list.ui.contactListActions
import com.brimevik.qcontact.view.contact.list.ui.searchAction
import appbar.Toolbar
import com.brimevik.qcontact.view.contact.list.viewModel.ContactListViewModel
import common.BaseActivity
import components.ValaScaffold
import dialog.CallDialog
import image.AvatarRenderer
import javax.inject.Inject
import kotlinx.coroutines.launch
import model.GroupOrder
import model.OrganizationItem
import theme.AppTheme
import theme.LocalStringBundle
import uistate.UiState
import util.ThemeUtil
import util.avatarColor
import util.isShowFamilyName
import util.isShowMailItem
import util.isShowPhoto
import util.isShowSmsItem

class ContactListActivity : BaseActivity() {
    /**
     * Created lazily on first access. The factory lambda reads index and type at that moment, so
     * the first access must come after onCreate has read them from the intent; earlier, both would
     * still be -1.
     */
    val viewModel: ContactListViewModel by viewModels {
        ContactListViewModel.provideFactory(this, viewModelFactory, index, type)
    }

    /**
     * Must hold a value before viewModel is first read, because the factory lambda passes it on
     * and a lateinit read without a value throws.
     */
    @Inject
    lateinit var viewModelFactory: ContactListViewModel.Factory
    /**
     * Supplies hasLicense, connected and isLoading, which decide whether the banner is shown and
     * whether purchases are queried.
     */
    private val licenseViewModel: LicenseViewModel by viewModels()

    /**
     * Set inside the AndroidView factory so the lifecycle callbacks can pause, resume and destroy
     * the banner. It stays null while no banner has been built, and the ?. calls then do nothing.
     */
    var adView: AdView? = null

    /**
     * Starts the detail screen. On an OK result the list reloads and this activity also sets OK
     * for whoever started it; any other result leaves the list unchanged.
     */
    private val refreshLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // There are no request codes
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.reload()
            setResult(Activity.RESULT_OK)
        }
    }

    /**
     * Passed to contactListActions for the toolbar actions. Only an OK result whose extras contain
     * the picked-URI key is applied. If the key is present with a null value, as when silence is
     * picked, the ?.let skips it.
     */
    private val ringtoneLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // There are no request codes
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { data ->
                val b = data.extras
                if (b != null && b.keySet().contains(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)) {
                    // Bundle.get is untyped, so the value is cast to Uri before it is handed to
                    // the view model.
                    b.get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)?.let { uri ->
                        val ringtoneUri = uri as Uri
                        viewModel.setRingtone(ringtoneUri)
                    }
                }
            }
        }
    }

    /**
     * Page index. It is -1 until onCreate reads the intent extra (default 0), and PagerScreen
     * updates it whenever the visible page changes. The factory sees only the value taken from the
     * intent.
     */
    private var index: Int = -1
    /**
     * List type from the intent: one of the Type values written by the Launcher functions, or 0
     * when the extra is missing.
     */
    var type: Int = -1
        private set

    /**
     * Each builder makes an explicit ACTION_VIEW intent carrying the same two extras, "type" and
     * "index", which onCreate reads back. The builders differ only in the Type value they store.
     */
    companion object Launcher {
        fun createGroupIntent(act: Activity, i: Int) =
            Intent(act, ContactListActivity::class.java)
                .apply {
                    action = Intent.ACTION_VIEW
                    putExtra("type", ContactListViewModel.Type.Group.value)
                    putExtra("index", i)
                }

        fun createOrganizationIntent(act: Activity, i: Int) =
            Intent(act, ContactListActivity::class.java)
                .apply {
                    action = Intent.ACTION_VIEW
                    putExtra("type", ContactListViewModel.Type.Organization.value)
                    putExtra("index", i)
                }

        fun createRubyIntent(act: Activity, i: Int) =
            Intent(act, ContactListActivity::class.java)
                .apply {
                    action = Intent.ACTION_VIEW
                    putExtra("type", ContactListViewModel.Type.Ruby.value)
                    putExtra("index", i)
                }

    }

    /**
     * Reads the avatar and display settings from the context on each recomposition. The page
     * lambda indexes state.data.pages with the pager's page, so the pager count has to come from
     * pages.size, as it does in onCreate.
     */
    @Composable
    private fun PagerScreen(state: UiState<ContactListViewModel.State>, pagerState: PagerState) {
        val scope = rememberCoroutineScope()
        // One icon, built from a bundled bitmap drawable resource and the context's avatar color,
        // is passed to every ContactPage.
        val icon = AvatarRenderer.createAvatar(
            LocalContext.current,
            (ResourcesCompat.getDrawable(
                LocalContext.current.resources,
                2131689472,
                LocalContext.current.theme
            ) as BitmapDrawable).bitmap,
            LocalContext.current.avatarColor()
        )
        val showThumbnail = LocalContext.current.isShowPhoto()
        val showRuby = LocalContext.current.isShowFamilyName()
        // Contacts carry no company to show.
        val showOrganization = false
        val showCallButton = LocalContext.current.isShowSmsItem()
        val showMailButton = LocalContext.current.isShowMailItem()
        Column {
            // weight(1f) lets the pager take all the height that the tab row's fixed height leaves
            // free.
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth().weight(1f)) { page ->
                val map = state.data.pages[page]
                // A tap resolves the contact id from the lookup key and the stored id. If none is
                // found, a message is shown instead. Otherwise the detail screen is started
                // through refreshLauncher, so an OK result there reloads this list. A long press
                // hands the contact to selectContact.
                ContactPage(
                    Modifier,
                    LocalStringBundle.current.resolve(LocalContext.current),
                    map,
                    showThumbnail = showThumbnail,
                    showRuby = showRuby,
                    showOrganization = showOrganization,
                    showCallButton = showCallButton,
                    showMailButton = showMailButton,
                    icon = icon,
                    onClick = { data ->
                        val contactId = ContactDetailActivity.lookupContactId(this@ContactListActivity, data.lookUpKey, data.contactId)
                        if (contactId == null) {
                            viewModel.showMessage(getString(2131951958))
                        } else {
                            refreshLauncher.launch(ContactDetailActivity.createIntent(this@ContactListActivity, contactId, data.lookUpKey))
                        }
                    },
                    onLongClick = { data -> viewModel.selectContact(data) },
                    onMailClick = { mail -> viewModel.sendMail(this@ContactListActivity, mail.address) },
                    onSmsClick = { sms -> viewModel.sendSms(this@ContactListActivity, sms.number) }
                )
            }
            ContactTabRow(
                Modifier.height(AppTheme.dimens.tabBarHeight),
                state.data.tabs,
                pagerState,
                object : OnTabClickListener {
                    // Tab taps only scroll the pager. The resulting page change reaches the view
                    // model through the snapshotFlow collector below.
                    override fun onTabClick(index: Int) {
                        scope.launch { pagerState.animateScrollToPage(index) }
                    }
                }
            )
        }
        // Keyed on pagerState, so the collector restarts only if a new pager state is created.
        // snapshotFlow emits the current page at start and then on each change. For example, when
        // currentPage becomes 2, index is set to 2 and changePage(2) is called.
        LaunchedEffect(pagerState) {
            snapshotFlow { pagerState.currentPage }.collect { page ->
                index = page
                viewModel.changePage(index)
            }
        }
    }

    /**
     * While loading, only the progress indicator is shown. Once loaded, the search results and the
     * pager fade against each other on isSearching, and the pager also needs at least one tab to
     * appear.
     */
    @Composable
    private fun Screen(state: UiState<ContactListViewModel.State>, pagerState: PagerState) {
        if (!state.isLoading) {
            AnimatedVisibility(visible = state.data.isSearching, enter = fadeIn(), exit = fadeOut()) {
                ContactSearchList(
                    contacts = state.data.searchResult,
                    onClick = { data ->
                        val contactId = ContactDetailActivity.lookupContactId(this@ContactListActivity, data.lookUpKey, data.contactId)
                        if (contactId == null) {
                            viewModel.showMessage(getString(2131951958))
                        } else {
                            refreshLauncher.launch(ContactDetailActivity.createIntent(this@ContactListActivity, contactId, data.lookUpKey))
                        }
                    },
                    onLongClick = { data -> viewModel.selectContact(data) },
                    onMailClick = { mail -> viewModel.sendMail(this@ContactListActivity, mail.address) },
                    onSmsClick = { sms -> viewModel.sendSms(this@ContactListActivity, sms.number) }
                )
            }
            AnimatedVisibility(
                visible = !state.data.isSearching && state.data.tabs.any(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                PagerScreen(state, pagerState)
            }
            // The dialog uses the contact's first phone number, or an empty string when the
            // contact has none. selectedContact must be set whenever showContactDialog is true, or
            // the !! throws.
            if (state.data.showContactDialog) {
                val number = state.data.selectedContact!!.phone.firstOrNull()?.number ?: ""
                CallDialog(
                    number,
                    state.data.selectedContact.name,
                    state.data.selectedContact.thumbnail,
                    state.data.dialogTarget,
                    state.data.dialogOptions,
                    dismiss = { viewModel.closeContactDialog() }
                )
            }
        }
        AnimatedVisibility(visible = state.isLoading, enter = fadeIn(), exit = fadeOut()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        }
    }

    /**
     * The view model handles the press first. Only when handleBack returns false does the default
     * back handling run.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (!viewModel.handleBack()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate so the window and the content set below are built with the
        // chosen theme.
        ThemeUtil.applyTheme(this)
        super.onCreate(savedInstanceState)

        // Both are read before viewModel is first touched on the next statement, because the
        // factory uses them when the lazy delegate resolves.
        type = intent.getIntExtra("type", 0)
        index = intent.getIntExtra("index", 0)

        viewModel.setup(this@ContactListActivity, this@ContactListActivity)

        setContent {
            val state by viewModel.uiState.collectAsState()
            val license by licenseViewModel.state.collectAsState()
            // initialPage is used only when the state is first remembered. The page-count lambda
            // is read again by the pager, so it follows pages.size as the list reloads.
            val pagerState = rememberPagerState(initialPage = state.data.initialPage) { state.data.pages.size }
            // The toolbar's actions join the list actions for the current page with the search
            // toggle, and any message those actions produce is passed to showMessage.
            ValaScaffold(
                state = state,
                topBar = {
                    val name = if (state.data.tabs.isNotEmpty() && pagerState.currentPage < state.data.tabs.size) {
                        // The title comes from the tab at the current page, which may be a
                        // GroupOrder, a plain String or an OrganizationItem. Any other type, an
                        // empty tab list or a page past the end of tabs gives an empty title.
                        if (state.data.tabs[pagerState.currentPage] is GroupOrder) {
                            (state.data.tabs[pagerState.currentPage] as GroupOrder).name
                        } else if (state.data.tabs[pagerState.currentPage] is String) {
                            state.data.tabs[pagerState.currentPage] as String
                        } else if (state.data.tabs[pagerState.currentPage] is OrganizationItem) {
                            (state.data.tabs[pagerState.currentPage] as OrganizationItem).name
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }
                    Toolbar(
                        title = name,
                        actions = contactListActions(
                            pagerState.currentPage,
                            state.data,
                            ringtoneLauncher
                        ) { viewModel.showMessage(it) } + searchAction { viewModel.toggleSearch() }
                    )
                },
                content = {
                    Column {
                        // weight(1f) gives the list all the space left after the fixed 61 dp
                        // banner, which keeps the banner at the bottom.
                        Box(modifier = Modifier.weight(1f)) {
                            Screen(state, pagerState)
                        }
                        // The banner is composed only for unlicensed users. The factory creates
                        // the AdView and sizes it as an anchored adaptive banner for the screen
                        // width in dp; for example, 1080 px at density 2.75 gives 392 dp. It then
                        // loads a first ad, and update issues another loadAd each time it runs.
                        if (!license.data.hasLicense) {
                            AndroidView(
                                factory = { context ->
                                    adView = AdView(context)
                                    val displayMetrics = Resources.getSystem().displayMetrics
                                    val width = (displayMetrics.widthPixels / displayMetrics.density).toInt()
                                    adView?.setAdSize(
                                        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width)
                                    )
                                    adView?.adUnitId = getString(2131951741)
                                    adView?.loadAd(AdRequest.Builder().build())
                                    adView!!
                                },
                                modifier = Modifier.fillMaxWidth().height(61.dp),
                                update = { it.loadAd(AdRequest.Builder().build()) }
                            )
                        }
                    }
                    if (!license.isLoading && !license.data.connected) {
                        // Called during composition of this content whenever license state is
                        // neither loading nor connected, so any recomposition in that state
                        // reaches it again.
                        licenseViewModel.queryPurchases()
                    }
                }
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner after the activity's own teardown. Nothing happens when no banner
        // was created.
        adView?.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Forwards the activity's pause to the banner, if one exists.
        adView?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Forwards the activity's resume to the banner, if one exists.
        adView?.resume()
    }
}
